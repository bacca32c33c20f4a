/*
 * Pairs the point list of one line-chart series with its color id and legend label.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

import java.util.List;

public class SlideLineItem {
    private int colorId;

    /**
     * Has no default, so the no-argument constructor leaves it null and callers must set it before
     * iterating.
     */
    private List<SlideLineChartBean> slideLineChartBeans;

    private String desc;

    /**
     * Keeps the given list reference as is, so later changes the caller makes to that list show
     * through this item.
     */
    public SlideLineItem(int colorId, List<SlideLineChartBean> slideLineChartBeans, String desc) {
        this.colorId = colorId;
        this.slideLineChartBeans = slideLineChartBeans;
        this.desc = desc;
    }

    public SlideLineItem() {
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public List<SlideLineChartBean> getSlideLineChartBeans() {
        return slideLineChartBeans;
    }

    public void setSlideLineChartBeans(List<SlideLineChartBean> slideLineChartBeans) {
        this.slideLineChartBeans = slideLineChartBeans;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
