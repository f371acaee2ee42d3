/*
 * Formats millisecond times and today-relative days with patterns, in the default time zone.
 */
package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static String dayOf(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries over across month and year: offset -1 on the first of a month yields
        // the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return convertTime(calendar.getTimeInMillis(), pattern);
    }

    /**
     * 今天加 dayOffset 天（-1 昨天）的 "MM-dd"
     */
    public static String getMonthAndDay(int dayOffset) {
        return dayOf(dayOffset, "MM-dd");
    }

    /**
     * 今天加 dayOffset 天（-1 昨天）的 "yyyy-MM-dd"
     */
    public static String getMonthAndDayTimeFormat(int dayOffset) {
        return dayOf(dayOffset, "yyyy-MM-dd");
    }

    public static String convertTime(long time, String pattern) {
        // A new SimpleDateFormat per call, since one instance is not safe to share across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time) {
        return convertTime(time, "yyyy-MM-dd HH:mm");
    }
}
