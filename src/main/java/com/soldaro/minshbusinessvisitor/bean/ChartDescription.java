/*
 * Display item holding a text label, a ratio text, an optional Integer value and an int imageSrc,
 * with accessors only and no logic.
 */
package com.soldaro.minshbusinessvisitor.bean;

public class ChartDescription {
    private String desc;
    private String radio;
    private Integer value;
    private int imageSrc;

    public ChartDescription() {

    }

    /**
     * Sets only desc and value, so radio stays null and imageSrc stays 0 until their setters run.
     */
    public ChartDescription(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
