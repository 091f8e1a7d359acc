/*
 * Holds the first and last day of the Sunday-to-Saturday week around a date. Both are computed
 * once in the constructor, at local midnight in the default time zone, and the getters only format
 * them.
 */
package com.valsato.health.weekpicker;

import com.valsato.health.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One week from Sunday to Saturday.
 */
public class Week {
    private final Date begin;
    private final Date end;

    /**
     * The Sunday-to-Saturday week that holds day.
     */
    public Week(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Clearing the time makes begin and end start-of-day values, whatever time of day day
        // carried.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps back to Sunday by the day's own weekday, whatever the locale's first day.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        // E.g. a Wednesday has DAY_OF_WEEK 4, so the step is 1 - 4 = -3 days; a Sunday steps 0.
        begin = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        // end is Saturday at midnight, not the end of that day.
        end = calendar.getTime();
    }

    /**
     * The Sunday as "yyyy-MM-dd".
     */
    public String getStartTime() {
        return DateUtil.dateToString(begin);
    }

    /**
     * The Saturday as "yyyy-MM-dd".
     */
    public String getEndTime() {
        return DateUtil.dateToString(end);
    }

    /**
     * The week for display, "yyyy/MM/dd-yyyy/MM/dd" like the report's header.
     */
    public String getSelectWeekBeginAndEnd() {
        return format("yyyy/MM/dd", begin) + "-" + format("yyyy/MM/dd", end);
    }

    private static String format(String pattern, Date date) {
        // Locale.ENGLISH keeps the digits ASCII on any device, and a new formatter per call means
        // no SimpleDateFormat state is shared.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
