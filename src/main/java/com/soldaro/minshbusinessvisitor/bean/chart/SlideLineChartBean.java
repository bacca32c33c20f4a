package com.soldaro.minshbusinessvisitor.bean.chart;

/**
 * 滑动折线图的一个点(SlideLineItem 的元素)
 */
public class SlideLineChartBean {
}
