/*
 * Callback that receives a Date through onPageChange when pages change.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.listeners;

import java.util.Date;

public interface OnCalendarChangeListener
{
    void onPageChange(Date nextDate);

}
