/*
 * Callback that receives a start Date and an end Date together.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListener
{
    void onRangeDate(Date start, Date end);
}
