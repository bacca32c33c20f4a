/*
 * Computes the millisecond bounds of a calendar day, the birth-year range for an age, and the list
 * of formatted dates between two dates, all in the default time zone through Calendar and
 * SimpleDateFormat.
 */
package com.soldaro.minshbusinessvisitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    //获取当前时间的当天的开始时间，返回毫秒数
    public static long getDayStartMilli(long timeMillis) {
        Date dateNow = new Date();
        dateNow.setTime(timeMillis);

        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(dateNow);
        // Clearing every time field gives local midnight of the same day, not UTC midnight.
        todayStart.set(Calendar.HOUR_OF_DAY, 00);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTime().getTime();
    }

    //获取当前时间的当天的结束时间，返回毫秒数
    public static long getDayEndMilli(long timeMillis) {
        Date dateNow = new Date();
        dateNow.setTime(timeMillis);
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.setTime(dateNow);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        // The end is inclusive to the millisecond, so the start and end values together cover
        // every instant of the day.
        todayEnd.set(Calendar.MILLISECOND, 999);

        return todayEnd.getTime().getTime();
    }

    /**
     * Parses a yyyy-MM-dd string as local midnight; a malformed string throws ParseException.
     */
    public static long dateToStamp(String s) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        return date.getTime();
    }

    /**
     * 根据传入的年龄获取时间戳区间
     */
    public static long[] getTimestampByAge(int age) {
        try {
            long currentTime = System.currentTimeMillis();
            Date currentDate = new Date(currentTime);
            // For age 30 in current year Y, birthYear is Y-30, and the result is the start of Y-30
            // and the start of Y-29, so the end is exclusive. Any failure returns null.
            String year = new SimpleDateFormat("yyyy").format(currentDate);
            int birthYear = Integer.valueOf(year) - age;
            String start = birthYear + "-01-01";
            String end = (birthYear + 1) + "-01-01";
            return new long[]{dateToStamp(start), dateToStamp(end)};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static List<String> getBetweenDays(String start, String end, String format){
        SimpleDateFormat formatDateTime = new SimpleDateFormat(format);
        Date begin = null;
        Date endDay = null;
        try {
            begin = formatDateTime.parse(start);
            endDay = formatDateTime.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar curDate = Calendar.getInstance();

        List<String> result = new ArrayList<>();
        if (begin == null || endDay == null) {
            return result;
        }
        // Steps one day at a time from begin through endDay inclusive. If begin is after endDay,
        // or either date failed to parse, the list is empty.
        while (begin.getTime() <= endDay.getTime()) {
            String day = formatDateTime.format(begin);
            result.add(day);
            curDate.setTime(begin);
            curDate.add(Calendar.DATE, 1);// 明天
            begin = curDate.getTime();
        }
        return result;
    }
}
