/*
 * Converts between Date values and the day strings, month bounds and day counts the screens use.
 * Every method works on a fresh Calendar in the default time zone, and each format call builds its
 * own SimpleDateFormat, so no formatter is shared between threads. Month paging pairs getLastMonth
 * and getNextMonth with isMonthStarted, which compares months, not instants. Day differences go
 * through dayNumber, which counts local calendar days rather than 24-hour spans.
 */
package com.valsato.health.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and screens exchange them: days as "yyyy-MM-dd" (Latin digits whatever the
 * app language), in the device's time zone.
 */
public class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /**
     * A fixed 24-hour day is used only after dayNumber has shifted a time into local wall-clock
     * millis, so a daylight-saving day does not skew the count.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Date getNow() {
        return new Date();
    }

    /**
     * Now as "yyyy/MM/dd HH:mm:ss", the form Home shows a reading's time in.
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * date as "yyyy-MM-dd".
     */
    public static String dateToString(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.ENGLISH).format(date);
    }

    /**
     * The date day calendar days before date, same time of day.
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls across month and year ends: 3 days before the 2nd of a month lands
        // near the end of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        return calendar.getTime();
    }

    /**
     * Whether the two dates fall on the same calendar day; false if either is null.
     */
    public static boolean isSameDay(Date date, Date day) {
        if (date == null || day == null) {
            return false;
        }
        Calendar one = Calendar.getInstance();
        one.setTime(date);
        Calendar two = Calendar.getInstance();
        two.setTime(day);
        // Day of year repeats every year, so the year must match too; both fields are read in the
        // default time zone, so the same two instants can be one day in one zone and two in
        // another.
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * First day of date's month as "yyyy-MM-dd".
     */
    public static String getMonthToFirstDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day field is set, so the time of day is kept; formatting then drops it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return dateToString(calendar.getTime());
    }

    /**
     * Last day of date's month as "yyyy-MM-dd".
     */
    public static String getMonthToEndDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month's real length, 28 to 31, including 29 in a leap
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateToString(calendar.getTime());
    }

    /**
     * date moved one month back (the day clamped to that month's length).
     */
    public static Date getLastMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add(MONTH) clamps rather than overflows: the 31st moved back into a 30-day
        // month becomes the 30th, not the 1st of the following month.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * date moved one month on (the day clamped to that month's length).
     */
    public static Date getNextMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Whether month's month has begun by now, i.e. it is not after now's month. The calendars use
     * it so that paging forward stops at the current month.
     */
    public static boolean isMonthStarted(Date now, Date month) {
        Calendar one = Calendar.getInstance();
        one.setTime(now);
        Calendar two = Calendar.getInstance();
        two.setTime(month);
        // Counting months since year 0 turns the check into one integer test across year ends:
        // December of year Y is Y*12+11 and January of Y+1 is Y*12+12.
        int nowMonths = one.get(Calendar.YEAR) * 12 + one.get(Calendar.MONTH);
        int monthMonths = two.get(Calendar.YEAR) * 12 + two.get(Calendar.MONTH);
        return monthMonths <= nowMonths;
    }

    /**
     * Whole calendar days between the two dates, whichever comes first (0 on the same day).
     */
    public static long getDays(Date one, Date two) {
        // abs makes the argument order irrelevant; two times on the same local day get equal day
        // numbers, so the result is 0 even when they are hours apart.
        return Math.abs(dayNumber(two) - dayNumber(one));
    }

    /**
     * Whole days between two "yyyy-MM-dd" days, whichever comes first; 0 if either does not
     * parse.
     */
    public static long getDays(String one, String two) {
        // Either text failing to parse makes the whole result 0, the same value as two equal days.
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.ENGLISH);
        try {
            return getDays(format.parse(one), format.parse(two));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Day of the week of date, Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
     */
    public static int todayWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Days since the epoch of date's calendar day in the local time zone.
     */
    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding the zone and daylight offsets turns the instant into local wall-clock millis, so
        // days break at local midnight: 00:30 local at UTC+2 is 22:30 UTC of the day before and
        // would otherwise count one day early.
        long local = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // floorDiv rounds toward negative infinity, so a time before the epoch maps to its own day
        // instead of being rounded toward zero.
        return Math.floorDiv(local, DAY_MILLIS);
    }
}
