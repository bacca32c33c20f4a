/*
 * Shared tag string and two date formatters, one for year-month-day text and one for year-month
 * text.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib.constant;

import java.text.SimpleDateFormat;

/**
 * 常量
 */

public class MNConst
{
    public static final String TAG = "MNCalendar";

    public static final SimpleDateFormat sdf_yyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdf_yyyy_MM = new SimpleDateFormat("yyyy-MM");

}
