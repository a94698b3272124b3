package com.solrelia.lsmobile.apps.utils;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.apps.gve.helpers.AgeChecker;

import java.util.Calendar;
import java.util.Date;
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
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getDate_todayStart());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis() - 1;
    }

    /**
     * The same day at 00:00:00.000, so two dates compare by day only.
     */
    public static Date setTimeToMidnight(Date date) {
        return FormatDate.trimHours(date);
    }

    /**
     * "05/03/2024".
     */
    public static String dateToString_daySlash(Date date) {
        return FormatDate.dateToHumanReadableDate(date);
    }

    /**
     * Reads "2024-03-05T14:30:00+01:00" (RFC 3339), or the same without offset as local time.
     * Returns null when the text is neither.
     */
    public static Date stringToDate(String date) {
        try {
            return RFC3339Date.parseRFC3339Date(date);
        } catch (Exception e) {
            return FormatDate.dateTimeToDate(date);
        }
    }

    /**
     * Whole years from first to last: an age when first is a birth date.
     */
    public static int getDiffYears(Date first, Date last) {
        return AgeChecker.getAgeAtDate(first, last);
    }

    /**
     * Whole hours between two times in milliseconds, whichever comes first.
     */
    public static long getHoursDiff(long first, long second) {
        return TimeUnit.MILLISECONDS.toHours(Math.abs(second - first));
    }
}
