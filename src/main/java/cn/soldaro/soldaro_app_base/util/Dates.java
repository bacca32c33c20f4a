/*
 * Formats a Date with a pattern in the default locale and wraps epoch milliseconds in a Date,
 * building a fresh formatter on each call.
 */
package cn.soldaro.soldaro_app_base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class Dates {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date longToDate(long millis) {
        return new Date(millis);
    }
}
