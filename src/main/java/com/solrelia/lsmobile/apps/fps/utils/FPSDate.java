/*
 * Formats and parses dates in a year-month-dayThour:minute:second local pattern, appends a time
 * zone suffix, and derives the two-digit year, the day of year and same-day checks. Most helpers
 * first parse their string input with the full date-time pattern, so they expect that form.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.util.Log;

import com.solrelia.longform.helpers.FormatDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FPSDate {
    public static String FULL_DATE = "yyyy-MM-dd'T'HH:mm:ss";
    public static String DATE_YEAR_MONTH_DAY = "yyyy-MM-dd";

    public static String dateToString(Date date, String dateFormat) {
        // A new formatter is built on each call, using the default locale and the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * DateFormat.parse reads from the start of the string and ignores any trailing text after the
     * seconds, so an input that carries a zone suffix still parses as local time. A parse failure
     * is only logged.
     */
    public static Date stringToDate(String date) {
        DateFormat dateFormat = new SimpleDateFormat(FULL_DATE, Locale.getDefault());
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (Exception e) {
            Log.e("Convert Date", e.getMessage());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.getTime();
    }

    public static String stringDateWithTimezone(Date date) {
        // The suffix from FormatDate.dateToTimeZoneString is appended directly after the seconds,
        // with no separator added here.
        return dateToString(date, FULL_DATE) + FormatDate.dateToTimeZoneString(date);
    }

    public static String stringDateWithTimezone(String date) {
        Date d = stringToDate(date);
        return stringDateWithTimezone(d);
    }

    public static Long getStringDateInMillis(String date) {
        return stringToDate(date).getTime();
    }

    //dateFormat : yyyy : -> 4ch
    //             yy   -> 2ch
    //             MM   -> 2ch
    //             dd   -> 2ch
    public static String reformatStringDate(String date, String dateFormat) {
        Date d = stringToDate(date);
        return dateToString(d, dateFormat);
    }

    public static String getYear2ch(String date) {
        Date d = stringToDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Keeps the characters after the first two, so a four-digit year gives its last two
        // digits.
        return String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
    }

    public static int getDayOfYear(String date) {
        Date d = stringToDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Pads the day of year with leading zeros to three characters: 5 becomes 005, 42 becomes 042,
     * and 300 stays 300.
     */
    public static String getDayOfYear3ch(String date) {
        String jour = String.valueOf(getDayOfYear(date));
        if (jour.length() == 1) {
            jour = "00" + String.format("%s", jour);
        } else if (jour.length() == 2) {
            jour = "0" + String.format("%s", jour);
        }
        return jour;
    }

    public static List<String> getRangeDateToday() {
        List<String> dates = new ArrayList<>();
        String today = dateToString(new Date(), DATE_YEAR_MONTH_DAY);
        // The start and end of the current local day, both with the zone suffix; the end stops at
        // second 23:59:59.
        String start = stringDateWithTimezone(today + "T00:00:00");
        String end = stringDateWithTimezone(today + "T23:59:59");
        dates.add(start);
        dates.add(end);
        return dates;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Both year and day of year must match, compared in the default time zone, so the same day
        // of year in different years is not the same day.
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }
}
