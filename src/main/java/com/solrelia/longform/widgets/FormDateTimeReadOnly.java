/*
 * Shows a date and time in five plain text views and converts between them and the model's string
 * the same way FormDateTime does. It has no input types, watchers or key listeners, so the views
 * change only when setValue loads a value. Both constructors turn off the optional setting. Here
 * formatDate serves only to compare the current display with an incoming value.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.views.WidgetWrapper;

import java.util.GregorianCalendar;

public class FormDateTimeReadOnly extends WidgetWrapper {
    protected TextView day;
    protected TextView month;
    protected TextView year;
    protected TextView hours;
    protected TextView minutes;
    protected Boolean silentSet = false;

    public FormDateTimeReadOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.disableOptional();
    }

    public FormDateTimeReadOnly(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.disableOptional();
    }

    @Override
    protected void afterViewIsInitialized(View v) {
        // The views are looked up once, and setValue and formatDate rely on this having run first.
        day = (TextView) v.findViewById(R.id.day);
        month = (TextView) v.findViewById(R.id.month);
        year = (TextView) v.findViewById(R.id.year);
        hours = (TextView) v.findViewById(R.id.hours);
        minutes = (TextView) v.findViewById(R.id.minutes);
    }

    public int getLayout() {
        return R.layout.widget_datetime_readonly;
    }

    protected String formatDate() {
        // Empty or non-numeric views count as 0 in the calendar, which only supplies the suffix
        // from FormatDate.dateToTimeZoneString.
        GregorianCalendar date = new GregorianCalendar(number(year), number(month) - 1, number(day), number(hours), number(minutes));
        String h = number(hours, false);
        String m = number(minutes, false);
        String d = number(day, false);
        String mn = number(month, false);
        String y = number(year, true);

        // When every view is empty the result is "", the same string a blank widget produces.
        if (h.isEmpty() && m.isEmpty() && d.isEmpty() && mn.isEmpty() && y.isEmpty())
            return "";

        return y + "-" + mn + "-" + d + "T" + h + ":" + m + ":00" + FormatDate.dateToTimeZoneString(date.getTime());
    }

    /**
     * Splits the same way as FormDateTime: "1975-04-17T21:09:50.0+02:00" fills day 17, month 04,
     * year 1975, hours 21 and minutes 09. A value without "T" updates only the date views.
     */
    protected void parseAndLoadDate(String dateTime) {
        Boolean contains = dateTime.contains("T");             // 1975-04-17T21:09:50.0+02:00
        if (contains) {
            String[] split = dateTime.split("T");

            String[] dateOnly = split[0].split("-");
            String[] timeOnly = split[1].split(":");

            silentSet = true;
            setNumber(day, dateOnly.length > 2 ? dateOnly[2] : null, false);
            setNumber(month, dateOnly.length > 1 ? dateOnly[1] : null, false);
            setNumber(year, dateOnly.length >= 0 ? dateOnly[0] : null, true);
            setNumber(minutes, timeOnly.length > 1 ? timeOnly[1] : null, false);
            setNumber(hours, timeOnly.length >= 0 ? timeOnly[0] : null, false);
            silentSet = false;
        } else {
            String[] split = dateTime.split("-");             // 1975-04-17
            silentSet = true;
            setNumber(day, split.length > 2 ? split[2] : null, false);
            setNumber(month, split.length > 1 ? split[1] : null, false);
            setNumber(year, split.length >= 0 ? split[0] : null, true);
            silentSet = false;
        }
    }

    @Override
    protected void setValue(Object value) {
        String dateTime = (String) value;
        // Reloads only when the incoming string differs from what the views currently format to;
        // null leaves the views as they are.
        String date = formatDate();
        if (dateTime != null && ((date == null && dateTime != null) || (date != null && !date.equals(dateTime)))) {
            parseAndLoadDate(dateTime);
        }
    }

    /**
     * Shows at least two digits, so "9" becomes "09"; null or non-numeric text clears the view
     * because the parse error is caught.
     */
    protected void setNumber(TextView tv, String text, boolean isYear) {
        String value = "";
        try {
            value = String.format("%02d", isYear ? Integer.valueOf(String.format("%04d", Integer.valueOf(text))) : Integer.valueOf(text));
        } catch (Exception ex) {
        }
        tv.setText(value);

    }

    /**
     * Returns 0 for empty or non-numeric text.
     */
    protected int number(TextView tv) {
        String text = tv.getText().toString();
        int value = 0;
        try {
            value = Integer.valueOf(text);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Pads to four digits for the year and two otherwise, returning "" for empty or non-numeric
     * text.
     */
    protected String number(TextView tv, boolean isYear) {
        String text = tv.getText().toString();
        String value = "";
        if (text != null && !text.isEmpty()) {
            try {
                // recreate a normalized version of the string
                value = isYear ? String.format("%04d", Integer.valueOf(text)) : String.format("%02d", Integer.valueOf(text));
            } catch (Exception ex) {
                return value;
            }
        }
        return value;
    }

}
