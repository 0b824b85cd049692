package com.calnovia.ehome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them ("yyyy-MM-dd") and the calendar sums of the date pickers.
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** A "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text, or milliseconds; now when it can't be read. */
    public static Date parseDate(String text) {
        if (text != null && text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : new String[]{DATE_TIME, DATE}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        return new Date();
    }

    public static String addDays(Date date, int days) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    /** The date days after today, in the given pattern. */
    public static String getDateAfterDays(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /** The time of day, "HH:mm". */
    public static String format(Calendar calendar) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    /** 1 to 12. */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int formatYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getCurrentYearText() {
        return String.valueOf(getCurrentYear());
    }

    /** "1" to "12". */
    public static String[] getMonthItems() {
        return numbers(12);
    }

    /** "1" to the number of days of that month (1 to 12) of that year. */
    public static String[] getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return numbers(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(i + 1);
        }
        return items;
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
