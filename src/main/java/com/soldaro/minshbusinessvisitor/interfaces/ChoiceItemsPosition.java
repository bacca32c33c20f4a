/*
 * Callback that reports the chosen item's text together with its position index.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

/**
 * 获取选择Items 项目位置
 */
public interface ChoiceItemsPosition {
    void onItemOnChoice(String item,int position);
}
