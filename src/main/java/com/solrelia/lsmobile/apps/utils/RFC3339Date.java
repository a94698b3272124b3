package com.solrelia.lsmobile.apps.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in RFC 3339 form, as the servers send them: "2024-03-05T14:30:00Z",
 * "2024-03-05T14:30:00.250+01:00".
 */
public class RFC3339Date {

    private static final Pattern RFC3339 = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[Tt](\\d{2}:\\d{2}:\\d{2})(?:\\.(\\d+))?([Zz]|[+-]\\d{2}:?\\d{2})");

    /**
     * Throws ParseException for any text that is not an RFC 3339 date-time with its offset.
     */
    public static Date parseRFC3339Date(String date) throws ParseException {
        Matcher m = RFC3339.matcher(date.trim());
        if (!m.matches()) throw new ParseException("Not an RFC 3339 date: " + date, 0);
        String millis = m.group(3) == null ? "000" : (m.group(3) + "00").substring(0, 3);
        String zone = m.group(4).equalsIgnoreCase("Z") ? "+0000" : m.group(4).replace(":", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        return format.parse(m.group(1) + "T" + m.group(2) + "." + millis + zone);
    }

    /**
     * Short text for a list row: the time ("14:30") for today, otherwise the day ("05/03/24"); ""
     * when the date cannot be read.
     */
    public static String getDateRFC3339(String date) {
        try {
            Date d = parseRFC3339Date(date);
            Calendar day = Calendar.getInstance();
            day.setTime(d);
            Calendar today = Calendar.getInstance();
            boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            return new SimpleDateFormat(isToday ? "HH:mm" : "dd/MM/yy", Locale.FRANCE).format(d);
        } catch (Exception e) {
            return "";
        }
    }
}
