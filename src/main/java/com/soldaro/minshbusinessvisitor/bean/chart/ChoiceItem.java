/*
 * Mutable holder with plain getters and setters and no checks, so an item that was never filled
 * has a null name and description and colour 0.
 */
package com.soldaro.minshbusinessvisitor.bean.chart;

/**
 * 人流统计的一个选项：名称、描述和颜色
 */
public class ChoiceItem {

    private String itemName;

    private String itemDescribe;

    /**
     * Stored as an int and handed back unchanged by getColor.
     */
    private int color;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescribe() {
        return itemDescribe;
    }

    public void setItemDescribe(String itemDescribe) {
        this.itemDescribe = itemDescribe;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
