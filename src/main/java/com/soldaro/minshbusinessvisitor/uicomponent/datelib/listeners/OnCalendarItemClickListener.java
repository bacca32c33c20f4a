/*
 * Callback pair that receives the Date of a tapped or long-pressed calendar item.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.listeners;

import java.util.Date;

/**
 * 日历Item Click监听器
 */
public interface OnCalendarItemClickListener
{
    void onClick(Date date);

    void onLongClick(Date date);

}
