/*
 * Callback that receives a Calendar whenever onSelectedChange is invoked.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.listeners;

import java.util.Calendar;

/**
*  选择时间变更监听器
*/
public interface OnCalendarSelectedChangeListener
{
    void onSelectedChange(Calendar calendar);
}
