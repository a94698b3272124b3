/*
 * Static helpers that turn Date values into and out of several text layouts (compact yyyyMMdd,
 * ISO-like timestamps with or without an offset, and dd/MM/yyyy display forms) and that shift or
 * truncate dates through Calendar instances made with the French locale. Every method works
 * through formatter instances held in static fields, so all callers share them. Most parse
 * failures print a stack trace and give null or an empty string, while stringToDate and
 * shortStringToDate throw ParseException. stringToDate, shortStringToDate, dateTimeToDate and
 * dateOnlyToDate switch their formatter to strict parsing, and that setting stays for every later
 * parse done with the same instance.
 */
package com.solrelia.longform.helpers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatDate {

    /**
     * Both parses and formats the compact yyyyMMdd strings that the Db-named date methods read and
     * write.
     */
    private static SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private static SimpleDateFormat verboseHourMinuteFormat = new SimpleDateFormat("HH'h'mm", Locale.US);
    private static SimpleDateFormat dateOnlyDbFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The Z here is quoted literal text, not a zone field, so the instance initializer pins this
     * formatter to GMT to make that suffix true.
     */
    private static SimpleDateFormat dateTimeDbFormatZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US) {
        { setTimeZone(TimeZone.getTimeZone("GMT")); }
    };
    private static SimpleDateFormat rifFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
    private static SimpleDateFormat dateTimeDbFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static SimpleDateFormat dateTimeXMLFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
    private static SimpleDateFormat dateTimeZoneFormat = new SimpleDateFormat("ZZZZZ", Locale.US);
    private static SimpleDateFormat humanReadableDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.US);
    private static SimpleDateFormat humanReadableDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Short date and short time style of the French locale; only dbTimeStampToString uses it.
     */
    private static DateFormat outputDbFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, new Locale("FR", "fr"));

    /**
     * Gives today's date in the yyyyMMdd form, read in the device's default zone; the time of day
     * is dropped.
     */
    public static String nowToDbString () {
        Date now = new Date();
        return objectToDbString(now);
    }

    /**
     * Re-renders a yyyyMMdd string as dd/MM/yyyy through a Date; unparseable input yields null
     * instead of text.
     */
    public static String dbStringToString(String dbDate) {
        Date date = dbStringToObject(dbDate);
        if (date == null) return null;
        return outputFormat.format(date);
    }

    public static String objectToDbString(Date date) {
        return inputFormat.format(date);
    }

    /**
     * When dbDate does not match yyyyMMdd this returns null, and the error is only printed.
     */
    public static Date dbStringToObject(String dbDate) {
        Date date = null;
        try {
            // inputFormat is never set strict, so this parse is lenient and a day or month out of
            // range rolls over rather than failing.
            date = inputFormat.parse(dbDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Keeps only the date part of a yyyy-MM-dd'T'HH:mm:ss timestamp, in yyyyMMdd form; null when
     * the timestamp does not parse.
     */
    public static String dbTimeStampToDbString(String dbTimeStamp) {
        Date dateOfTimeStamp = dbTimeStampToObject(dbTimeStamp);
        if (dateOfTimeStamp == null) return null;
        return objectToDbString(dateOfTimeStamp);
    }

    public static Date dbTimeStampToObject(String dbTimeStamp) {
        Date date = null;
        try {
            // Whether this parse is strict depends on whether stringToDate or dateTimeToDate has
            // already run, since they set dateTimeDbFormat non-lenient and nothing sets it back.
            date = dateTimeDbFormat.parse(dbTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses dd/MM/yyyy HH:mm text; returns null and prints the error when the text does not
     * match.
     */
    public static Date rifFormatToDate(String s) {
        Date date = null;
        try {
            date = rifFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Renders a yyyy-MM-dd'T'HH:mm:ss timestamp in the French short date-time style; null when it
     * does not parse.
     */
    public static String dbTimeStampToString(String dbTimeStamp) {
        Date dateOfTimeStamp = dbTimeStampToObject(dbTimeStamp);
        if (dateOfTimeStamp != null) {
            return outputDbFormat.format(dateOfTimeStamp);
        }
        return null;
    }

    /**
     * Gives only the zone offset of date, taken from the device's default zone.
     */
    public static String dateToTimeZoneString (Date date) {
        return dateTimeZoneFormat.format(date);
    }

    /**
     * Formats date with the offset of the device's default zone appended after the seconds.
     */
    public static String dateToXMLDateString (Date date) {
        return dateTimeXMLFormat.format(date);
    }

    public static String dateToHourMinuteString (Date date) {
        return hourMinuteFormat.format(date);
    }

    /**
     * Uses jours as the day label.
     */
    public static String msToDayHourMinutes(Long milliseconds) {
        return msToDayHourMinutes(milliseconds, "jours");
    }

    /**
     * Reduces a duration to whole days, or to hours and minutes when under a day. seconds/60 is
     * long division, so partial minutes are dropped before Math.round sees them. Examples:
     * 3,900,000 ms is 65 minutes and gives 1h05; 1,500,000 ms is 25 minutes and gives 25mn;
     * 90,000,000 ms is 1,500 minutes, one day, and gives 1 plus the day label, with the leftover
     * hour not shown.
     */
    public static String msToDayHourMinutes(Long milliseconds, String strDays) {
        // The sign is dropped, so a negative duration reads like its positive counterpart.
        long seconds   = (Long.valueOf(Math.abs(milliseconds))/1000);
        long minutes   = Math.round(seconds/60);
        long mins      = minutes % 60;
        long hours     = (minutes % 1440)/60;
        long days      = minutes / 1440;
        String h       = "";
        String d       = "";
        String objret  = null;

        // Once a full day is reached only the day count is shown; hours and minutes are discarded.
        if(days > 0) {
            d = Integer.toString((int) days);
            objret = d + " " + strDays;
        } else {
            if (hours > 0) h = Integer.toString((int) hours) + "h" ;
            // Minutes are always padded to two digits; the mn suffix is added only when there is
            // no hour part.
            objret = h + String.format("%02d", (int) mins);
            if (hours == 0) objret += "mn";
        }
        return objret;
    }

    public static String startAndEndTimeToDurectionString(Date startTime, Date endTime) {
        // Because msToDayHourMinutes takes the absolute value, swapping start and end gives the
        // same text; the day label here is j.
        Long milliseconds = endTime.getTime() - startTime.getTime();
        return msToDayHourMinutes(milliseconds, "j.");
    }

    /**
     * Writes the time of day as hours, a literal h, then minutes.
     */
    public static String dateToVerboseHourMinuteString(Date date) {
        return verboseHourMinuteFormat.format(date);
    }

    /**
     * This writes the instant in GMT. A null prodDate leaves cal null, so the getTime call
     * throws.
     */
    public static String dateToDBDateStringZ (Date prodDate) {
        Calendar cal = getCalendar(prodDate);
        // getCalendar gives back the same instant, so the GMT text comes only from the formatter's
        // fixed zone.
        return dateTimeDbFormatZ.format(cal.getTime());
    }

    /**
     * Formats only the yyyy-MM-dd date part, in the default zone.
     */
    public static String dateToShortDbStringFormat (Date date) {
        return dateOnlyDbFormat.format(date);
    }

    /**
     * Elimine le TimeZone d'un String représentant une date complete
     */
    public static String removeTimeZoneFromStringDate(String dateTime) {
        // The offset in the text is applied while parsing, so the result is the same instant
        // written in the device's default zone, which keeps the original clock time only when that
        // zone has the same offset.
        try {
            //Date formatée par XML
            Date date = dateTimeXMLFormat.parse(dateTime);
            // On la reformate sans fin de chaine.
            return dateTimeDbFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * Construit une date à partir d'une chaine du format "yyyy-MM-dd'T'HH:mm:ss"
     * Lève une Exception si la chaine n'est pas compatible
     * @param s : la chaine
     * @return un objet Date
     */
    public static Date stringToDate(String s) throws ParseException {
        Date obj_date = null;
        // This strict setting stays on the shared formatter, so later parses in
        // dbTimeStampToObject and dateTimeToHumanReadableDateTime also reject out-of-range fields.
        dateTimeDbFormat.setLenient(false);
        obj_date = dateTimeDbFormat.parse(s);
        return obj_date;
    }

    /***
     * Construit une date à partir d'une chaine du format "yyyy-MM-dd"
     * Lève une Exception si la chaine n'est pas compatible
     * @param s : la chaine
     * @return un objet Date
     */
    public static Date shortStringToDate(String s) throws ParseException {
        Date obj_date = null;
        // As with stringToDate, the strict setting stays on the shared formatter and also applies
        // to later parses in dateOnlyToHumanReadableDate.
        dateOnlyDbFormat.setLenient(false);
        obj_date = dateOnlyDbFormat.parse(s);
        return obj_date;
    }

    /***
     * Transforme une date au format yyyy-MM-dd en une chaine de la forme dd/mm/yyyy
     */
    public static String dateOnlyToHumanReadableDate(String s) {
        Date lobj_date = null;
        // Null, empty or unparseable input all give an empty string, never null.
        if (s != null && !s.isEmpty()) {
            try {
                lobj_date = dateOnlyDbFormat.parse(s);
                return dateToHumanReadableDate(lobj_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /***
     * Transforme une date-et-heure au format yyyy-MM-dd'T'HH:mm:ss en une chaine de la forme dd/mm/yyyy à HH:mm
     */
    public static String dateTimeToHumanReadableDateTime(String s) {
        Date lobj_date = null;
        // Null, empty or unparseable input all give an empty string; the output writes à between
        // date and time.
        if (s != null && !s.isEmpty()) {
            try {
                lobj_date = dateTimeDbFormat.parse(s);
                return dateToHumanReadableDateTime(lobj_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /***
     * Transforme une date-et-heure au format yyyy-MM-dd'T'HH:mm:ss en un objet Date (null si invalide)
     */
    public static Date dateTimeToDate(String s) {
        Date lobj_date = null;
        // Null or empty input leaves lobj_date null, so it returns null just as for unparseable
        // text, and no stack trace is printed here.
        if (s != null && !s.isEmpty()) {
            try {
                dateTimeDbFormat.setLenient(false);
                lobj_date = dateTimeDbFormat.parse(s);
            } catch (ParseException e) {
                return null;
            }
        }
        return lobj_date;
    }

    /***
     * Transforme une date au format yyyy-MM-dd en un objet Date (null si invalide)
     */
    public static Date dateOnlyToDate(String s) {
        Date lobj_date = null;
        // Mirrors dateTimeToDate for yyyy-MM-dd text, with the same strict setting left on
        // dateOnlyDbFormat.
        if (s != null && !s.isEmpty()) {
            try {
                dateOnlyDbFormat.setLenient(false);
                lobj_date = dateOnlyDbFormat.parse(s);
            } catch (ParseException e) {
                return null;
            }
        }
        return lobj_date;
    }


    public static String dateToHumanReadableDateTime (Date date) {
        return humanReadableDateTimeFormat.format(date);
    }

    public static String dateToHumanReadableDate (Date date) {
        return humanReadableDateFormat.format(date);
    }


    /**
     * Sets the time of day to midnight. The French locale only affects calendar rules such as the
     * first day of the week; the zone is the device's default, so this is local midnight.
     */
    public static Date trimHours (Date date) {
        if (date == null) return null;
        try {
            Calendar c =  Calendar.getInstance(Locale.FRANCE);
            c.setTime(date);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date return_date = c.getTime();
            return return_date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops seconds and milliseconds, keeping hours and minutes.
     */
    public static Date trimSeconds (Date date) {
        if (date == null) return null;
        try {
            Calendar c =  Calendar.getInstance(Locale.FRANCE);
            c.setTime(date);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.SECOND, 0);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A negative delta moves back in time; Calendar.add carries into larger fields, so adding 90
     * minutes to 23:00 lands at 00:30 the next day.
     */
    public static Date getDatePlusNMinutes (Date dateValue, int minutesDelta) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.MINUTE, minutesDelta);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Date getDatePlusNHours (Date dateValue, int hourDelta) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.HOUR_OF_DAY, hourDelta);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * If the day does not exist in the target year, Calendar.add clamps it to the last day of that
     * month.
     */
    public static Date getDatePlusNYears (Date dateValue, int yearsDelta) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.YEAR, yearsDelta);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves one day forward, then places the time at the given hour; the calendar is lenient, so
     * an hour of 24 rolls to midnight of the day after.
     */
    public static Date getDateTomorrowAtN (Date dateValue, int hour) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.DAY_OF_YEAR, +1); // Le lendemain
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * Ajoute yearsDelta années à dateValue et remet l'heure à minuit
     */
    public static Date getDatePlusNYearsAndReset (Date dateValue, int yearsDelta) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.YEAR, yearsDelta);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds daysDelta days, negative values going back, and sets the result to local midnight.
     */
    public static Date getDatePlusNDaysAndReset (Date dateValue, int daysDelta) {
        if (dateValue == null) return null;
        try {
            Calendar c = getCalendar(dateValue);
            c.add(Calendar.DAY_OF_YEAR, daysDelta);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The other calendar helpers build on this; it returns null for a null date, which every
     * caller except dateToDBDateStringZ screens out before calling.
     */
    public static Calendar getCalendar(Date date) {
        if (date == null) return null;
        try {
            Calendar c = Calendar.getInstance(Locale.FRANCE);
            c.setTime(date);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String durationToHourMinuteString(Long dur) {
        return "";
    }
}
