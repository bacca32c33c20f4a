/*
 * Holds one chart segment: a color id, a sort index, a raw value and a label, all set by the
 * constructor. angle and radio are filled in later through setters. The class itself performs no
 * calculation.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

public class ScrewViewBean {
    private float angle;//绘制的角度

    private int colorId;//颜色色id

    /**
     * Stored only; nothing in this class sorts or compares by it.
     */
    private int sortIndex;//排序index

    private float radio;//占的比列

    private float data;//实际数据

    private String desc;

    public ScrewViewBean() {
    }


    /**
     * Leaves angle and radio at 0; a caller must derive and set both before they are used for
     * drawing.
     */
    public ScrewViewBean(int colorId, int sortIndex, float data, String desc) {
        this.colorId = colorId;
        this.sortIndex = sortIndex;
        this.data = data;
        this.desc = desc;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
