/*
 * Splits a date and time across five numeric text fields (day, month, year, hours, minutes) and
 * keeps the form model's value in step with them. Every edit in any field runs onSave, which
 * builds an ISO-style string through formatDate and passes it to fieldWrapper. Values arriving
 * through setValue or updateDate are split back into the fields by parseAndLoadDate, with
 * silentSet raised so the writes are not sent back. Key listeners move focus forward once a field
 * is full, and back to the previous field on backspace over an empty one. The fields exist only
 * after afterViewIsInitialized has run.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.views.BackspaceEnabledEditText;
import com.solrelia.longform.views.WidgetWrapper;

import java.util.GregorianCalendar;

public class FormDateTime extends WidgetWrapper {
    protected BackspaceEnabledEditText day;
    protected BackspaceEnabledEditText month;
    protected BackspaceEnabledEditText year;
    protected BackspaceEnabledEditText hours;
    protected BackspaceEnabledEditText minutes;
    /**
     * While true, onSave does nothing; parseAndLoadDate sets it around its field writes so that
     * loading a value does not send partial values back to the model.
     */
    protected Boolean silentSet = false;
    /**
     * Length seen by the previous handleBackspace call; one value is shared by all five fields.
     */
    private int previousLength = 0;
    /**
     * Set by updateDate and never cleared here; once it is set, setReadOnly and setValue leave the
     * fields alone.
     */
    private boolean mIsGenratedMifs = false;

    public FormDateTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDateTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterViewIsInitialized(View v) {
        // Each field gets a number-only input type and, below, a watcher that saves on every text
        // change.
        day = (BackspaceEnabledEditText) v.findViewById(R.id.day);
        day.setInputType(InputType.TYPE_CLASS_NUMBER);
        month = (BackspaceEnabledEditText) v.findViewById(R.id.month);
        month.setInputType(InputType.TYPE_CLASS_NUMBER);
        year = (BackspaceEnabledEditText) v.findViewById(R.id.year);
        year.setInputType(InputType.TYPE_CLASS_NUMBER);
        hours = (BackspaceEnabledEditText) v.findViewById(R.id.hours);
        hours.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutes = (BackspaceEnabledEditText) v.findViewById(R.id.minutes);
        minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        day.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        month.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        year.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        hours.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        minutes.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                onSave();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Every key listener returns false, so the key still reaches the field and typing and
        // deleting work normally. Day moves on to month once it already holds two characters; it
        // has no previous field to go back to.
        day.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL && day.getText().length() == 2) {
                    month.requestFocus();
                }
                return false;
            }
        });
        month.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    handleBackspace(month, day);
                } else {
                    if (month.getText().length() == 2) {
                        year.requestFocus();
                    }
                }
                return false;
            }
        });
        year.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    handleBackspace(year, month);
                } else {
                    // Year is the only field that waits for four characters before moving on.
                    if (year.getText().length() == 4) {
                        hours.requestFocus();
                    }
                }
                return false;
            }
        });
        hours.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hours and minutes record the last key so the minutes focus listener can tell a
                // deletion from typing.
                lastKeyCode = keyCode;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    handleBackspace(hours, year);
                } else {
                    if (hours.getText().length() == 2) {
                        minutes.requestFocus();
                    }
                }
                return false;
            }
        });
        // Minutes is the last field, so it never moves focus forward.
        minutes.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                lastKeyCode = keyCode;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    handleBackspace(minutes, hours);
                }
                return false;
            }
        });
        minutes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving minutes empty while hours has a value fills in "00" so the saved time is
                // complete. This is skipped right after a backspace, so clearing minutes to go
                // back to hours does not refill them.
                if (!hasFocus && minutes.getText().toString().isEmpty() && !hours.getText().toString().isEmpty() && lastKeyCode != KeyEvent.KEYCODE_DEL) {
                    minutes.setText("00");
                }
            }
        });
    }

    private int lastKeyCode;

    // Moves focus back to the previous field when backspace hits an already empty field.
    private void handleBackspace(BackspaceEnabledEditText current, BackspaceEnabledEditText previous) {
        // Focus moves only when this call and the call before it both see an empty field. Because
        // previousLength is shared, a reading taken in one field counts for the next.
        if (current.getText().length() == 0 && previousLength == 0) {
            previous.requestFocus();
            // Puts the cursor after the last character of the previous field, so further
            // backspaces delete from its end.
            previous.setSelection(previous.getText().length());
        }
        previousLength = current.getText().length();
    }

    protected void onSave() {
        if (!silentSet) {
            fieldWrapper.set(formatDate());
        }
    }

    protected String formatDate() {
        // Empty or non-numeric fields count as 0, and month is shifted to the calendar's 0-based
        // count. The calendar is used only to produce the suffix from
        // FormatDate.dateToTimeZoneString for that moment.
        GregorianCalendar date = new GregorianCalendar(number(year), number(month) - 1, number(day), number(hours), number(minutes));
        String h = number(hours, false);
        String m = number(minutes, false);
        String d = number(day, false);
        String mn = number(month, false);
        String y = number(year, true);

        // When all five fields are empty the result is "", so a blank widget stores an empty
        // string rather than bare separators.
        if (h.isEmpty() && m.isEmpty() && d.isEmpty() && mn.isEmpty() && y.isEmpty())
            return "";

        // Example: day "7", month "4", year "1975", hours "21", minutes "9" gives
        // "1975-04-07T21:09:00" followed by the suffix. Seconds are always written as 00, and an
        // empty field leaves its slot empty, as in "1975--07T...".
        return y + "-" + mn + "-" + d + "T" + h + ":" + m + ":00" + FormatDate.dateToTimeZoneString(date.getTime());
    }

    /**
     * Splits on "T", then on "-" and ":"; missing parts become null, which setNumber turns into
     * empty fields. For the example value, the time splits into "21", "09", "50.0+02" and "00", so
     * only hours and minutes are taken. Without "T" only the date fields are written, and the time
     * fields keep their text.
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

    /**
     * Parses the field for the calendar, returning 0 when the text is empty or not a number.
     */
    protected int number(EditText tv) {
        String text = tv.getText().toString();
        int value = 0;
        try {
            value = Integer.valueOf(text);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Zero-pads the field for the output string: "5" becomes "05" and a year "75" becomes "0075";
     * empty or non-numeric text gives "".
     */
    protected String number(EditText tv, boolean isYear) {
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

    /**
     * Writes a number back with at least two digits: "4" becomes "04" and a year "1975" stays
     * "1975". Null or non-numeric text leaves the field empty because the parse error is caught.
     * The year's four-digit padding is parsed back to an int before the outer format, so a year
     * "5" shows as "05".
     */
    protected void setNumber(EditText tv, String text, boolean isYear) {
        String value = "";
        try {
            value = String.format("%02d", isYear ? Integer.valueOf(String.format("%04d", Integer.valueOf(text))) : Integer.valueOf(text));
        } catch (Exception ex) {
        }
        tv.setText(value);

    }

    protected int getLayout() {
        return R.layout.widget_datetime;
    }

    @Override
    protected void setValid(boolean valid) {

        super.setValid(valid);

        // Tints all five field backgrounds green or red with a SRC_ATOP filter after the wrapper's
        // own handling.
        if (valid) {
            day.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            month.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            year.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            hours.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            minutes.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
        } else {
            day.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            month.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            year.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            hours.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            minutes.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // Skipped after updateDate, so the fields keep whatever enabled state they had.
        if (!mIsGenratedMifs) {
            day.setEnabled(!readOnly);
            month.setEnabled(!readOnly);
            year.setEnabled(!readOnly);
            hours.setEnabled(!readOnly);
            minutes.setEnabled(!readOnly);
        }
    }

    @Override
    protected void setValue(Object value) {
        String dateTime = (String) value;
        // Reloads only when the incoming string differs from what the fields currently format to,
        // so a value the widget just saved through onSave does not rewrite its own fields. Null
        // leaves the fields unchanged.
        String date = formatDate();
        if (dateTime != null && ((date == null && dateTime != null) || (date != null && !date.equals(dateTime)))) {
            if (!mIsGenratedMifs) {
                parseAndLoadDate(dateTime);
            }
        }
    }

    /**
     * Update date programmatically. Used for mifs.
     */
    public void updateDate(String date) {
        // The flag is set before parsing and even for a null date, so from then on setValue and
        // setReadOnly stop changing the fields.
        mIsGenratedMifs = true;
        if (date != null) {
            parseAndLoadDate(date);
        }
    }

    /**
     * Disables all five fields regardless of the updateDate flag, unlike setReadOnly.
     */
    private void disableFields() {
        day.setEnabled(false);
        month.setEnabled(false);
        year.setEnabled(false);
        hours.setEnabled(false);
        minutes.setEnabled(false);
    }
}
