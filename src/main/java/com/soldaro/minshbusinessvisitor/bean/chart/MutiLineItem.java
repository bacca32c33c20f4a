/*
 * Groups the point list of one line in a multi-line chart with its dot color, legend color id and
 * label; every field is set only through setters.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

import java.util.ArrayList;
import java.util.List;

public class MutiLineItem {

    /**
     * Starts as an empty list, so points can be appended without a null check. The getter returns
     * this live list, so a caller's changes show up in the item.
     */
    private List<MutiLineBean> mutiLineItems=new ArrayList<>();

    private int dotColor;//点的颜色

    private int colorId;//描述颜色色id

    private String desc;//点描述

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public List<MutiLineBean> getMutiLineItems() {
        return mutiLineItems;
    }

    public void setMutiLineItems(List<MutiLineBean> mutiLineItems) {
        this.mutiLineItems = mutiLineItems;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
