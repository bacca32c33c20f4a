/*
 * Callback that receives the start and end dates of a chosen range.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

import java.util.Date;

/**
 * 选择日期接口
 */
public interface ChoiceDateListener {
    void onChoiceDate(Date start, Date end);
}
