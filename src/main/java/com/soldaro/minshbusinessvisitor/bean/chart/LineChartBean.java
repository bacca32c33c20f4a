/*
 * The data fields have getters only, while the drawing position is written back through setxValue
 * and setyValue once it has been worked out from them.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

/**
 * 折线图的一个点：数据(xData 日期, hour 小时, yData 人数)和绘制坐标(xValue, yValue)
 */
public class LineChartBean {

    private String xData;

    private float hour;

    private float yData;

    /**
     * Drawing coordinates stay at 0 until their setters run.
     */
    private float xValue;

    private float yValue;

    public String getxData() {
        return xData;
    }

    public float getHour() {
        return hour;
    }

    public float getyData() {
        return yData;
    }

    public float getxValue() {
        return xValue;
    }

    public void setxValue(float xValue) {
        this.xValue = xValue;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }
}
