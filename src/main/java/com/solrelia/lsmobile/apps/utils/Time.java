package com.solrelia.lsmobile.apps.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers for days, ages and clock gaps.
 */
public class Time {

    public static Date getDate_today() {
        return new Date();
    }

    /**
     * Today at 00:00:00.000, in milliseconds.
     */
    public static Long getDate_todayStart() {
        return setTimeToMidnight(new Date()).getTime();
    }

    /**
     * Today at 23:59:59.999, in milliseconds.
     */
    public static Long getDate_todayEnd() {
        return getDate_todayStart() + TimeUnit.DAYS.toMillis(1) - 1;
    }

    /**
     * The same day at 00:00:00.000, so two dates compare by day only.
     */
    public static Date setTimeToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * "05/03/2024".
     */
    public static String dateToString_daySlash(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(date);
    }

    /**
     * Reads "2024-03-05T14:30:00+01:00" (RFC 3339), or the same without offset as local time.
     * Returns null when the text is neither.
     */
    public static Date stringToDate(String date) {
        try {
            return RFC3339Date.parseRFC3339Date(date);
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * Whole years from first to last: an age when first is a birth date.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (b.get(Calendar.MONTH) < a.get(Calendar.MONTH)
                || (b.get(Calendar.MONTH) == a.get(Calendar.MONTH) && b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        return diff;
    }

    /**
     * Whole hours between two times in milliseconds, whichever comes first.
     */
    public static long getHoursDiff(long first, long second) {
        return TimeUnit.MILLISECONDS.toHours(Math.abs(second - first));
    }
}
