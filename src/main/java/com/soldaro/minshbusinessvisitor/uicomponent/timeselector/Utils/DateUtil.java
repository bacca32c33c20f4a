/*
 * Converts between text and Date with a caller-given SimpleDateFormat pattern, returning null or
 * an empty string instead of throwing.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static Date parse(String str, String pattern) {
        if (TextUtil.isEmpty(str)) {
            return null;
        }
        // A new formatter is built on each call, and any parse or pattern failure is printed and
        // yields null.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }
    }

}
