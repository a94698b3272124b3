/*
 * Adds a seconds field to FormDateTime. The field joins the same save-on-change flow through its
 * own watcher, is written into the string by an overriding formatDate, and is read back by a
 * parseAndLoadDate that strips the time-zone offset. The layout must contain an R.id.seconds view
 * alongside the five inherited ones.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.views.BackspaceEnabledEditText;

import java.util.GregorianCalendar;

public class FormDateTimeSeconds extends FormDateTime {
    protected BackspaceEnabledEditText seconds;

    public FormDateTimeSeconds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDateTimeSeconds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterViewIsInitialized(View v) {
        // The parent sets up the five inherited fields first; seconds gets no key listener, so it
        // takes no part in focus jumps or backspace handling.
        super.afterViewIsInitialized(v);
        seconds = (BackspaceEnabledEditText) v.findViewById(R.id.seconds);
        // The decimal flag lets "50.5" be typed, but number parses with Integer.valueOf, so such
        // text counts as 0 in the calendar and "" in the output.
        seconds.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        seconds.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    @Override
    protected String formatDate() {
        GregorianCalendar date = new GregorianCalendar(number(year), number(month) - 1, number(day), number(hours), number(minutes), number(seconds));
        String h = number(hours, false);
        String m = number(minutes, false);
        String s = number(seconds, false);
        String d = number(day, false);
        String mn = number(month, false);
        String y = number(year, true);
        // There is no all-empty check, so blank fields still give "--T::" followed by the suffix.
        return y + "-" + mn + "-" + d + "T" + h + ":" + m + ":" + s + FormatDate.dateToTimeZoneString(date.getTime());
    }

    @Override
    protected void parseAndLoadDate(String dateTime) {
        String[] date = dateTime.split("T");
        String[] dateOnly = date[0].split("-");

        // strip the time zone offset, whether positive or negative
        String[] time = dateTime.split("T")[1].split("\\+");
        // With no "+" present, the time is split on "-" instead: "21:09:50-05:00" becomes
        // "21:09:50" and "05:00", and the first part is then split on ":".
        time = time.length == 1 ? dateTime.split("T")[1].split("-") : time;

        String[] timeOnly = time[0].split(":");

        // silentSet is not raised here, so each write fires its watcher, and onSave sends the
        // partly loaded value to fieldWrapper after every field.
        setNumber(day, dateOnly.length > 2 ? dateOnly[2] : null, false);
        setNumber(month, dateOnly.length > 1 ? dateOnly[1] : null, false);
        setNumber(year, dateOnly.length >= 0 ? dateOnly[0] : null, true);
        setNumber(seconds, timeOnly.length > 2 ? timeOnly[2] : null, false);
        setNumber(minutes, timeOnly.length > 1 ? timeOnly[1] : null, false);
        setNumber(hours, timeOnly.length >= 0 ? timeOnly[0] : null, false);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Seconds follows readOnly even when the parent skipped the other fields after updateDate.
        seconds.setEnabled(!readOnly);
    }

    protected int getLayout() {
        return R.layout.widget_datetimeseconds;
    }

    @Override
    protected void setValid(boolean valid) {

        super.setValid(valid);

        if (valid) {
            seconds.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
        } else {
            seconds.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        }
    }

}
