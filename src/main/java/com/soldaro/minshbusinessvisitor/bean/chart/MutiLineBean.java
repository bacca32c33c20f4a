/*
 * Built from a value and its time-period text, with the hour derived once in the constructor;
 * after that only the drawing coordinates change, through their setters.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

/**
 * 多折线图的一个点。xDesc 是统计时段("yyyy-MM-dd" 或 "yyyy-MM-dd HH..."), xValue 是其中的小时,
 * yValue 是数值; coordinateX/Y 是绘制时算出的坐标。
 */
public class MutiLineBean {

    private int yValue;

    private String xDesc;

    private int xValue;

    private float coordinateX;

    private float coordinateY;

    /**
     * For "yyyy-MM-dd 14:00" the length is at least 13, so characters 11–12 give "14" and xValue
     * 14; a date-only string of length 10, or null, gives 0, and non-digits at positions 11–12
     * make parseInt throw NumberFormatException.
     */
    public MutiLineBean(int yValue, String xDesc) {
        this.yValue = yValue;
        this.xDesc = xDesc;
        // 按小时统计时时段为 "yyyy-MM-dd HH...", 取其中的小时作 X 轴下标
        this.xValue = xDesc != null && xDesc.length() >= 13 ? Integer.parseInt(xDesc.substring(11, 13)) : 0;
    }

    public int getyValue() {
        return yValue;
    }

    public String getxDesc() {
        return xDesc;
    }

    public int getxValue() {
        return xValue;
    }

    public float getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(float coordinateX) {
        this.coordinateX = coordinateX;
    }

    public float getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(float coordinateY) {
        this.coordinateY = coordinateY;
    }
}
