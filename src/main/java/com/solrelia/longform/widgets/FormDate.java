/*
 * Enters a date in three numeric fields (day, month and year) and stores it in the widget's
 * fieldWrapper as one year-month-day string, zero-padded to four, two and two digits. Every text
 * change in any field rebuilds that string through formatDate, saves it in onSave, and then calls
 * the aditionalAfterTextChanged hook. setValue goes the other way, splitting a string on dashes
 * into the fields. Key listeners move focus forward when day or month holds two characters, and
 * back on backspace in an empty month or year; previousLength is shared between those two fields.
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
import com.solrelia.longform.views.BackspaceEnabledEditText;
import com.solrelia.longform.views.WidgetWrapper;

/**
 * Classe représentant une méthode générique de saisie d'une date en plusieurs champs
 * Familles extérieures devront ovverride cette classes pour régir le bon fonctionnement des set et des get
 *
 */
public class FormDate extends WidgetWrapper
{
    protected BackspaceEnabledEditText day, month, year;
    /**
     * Holds the length of the month or year field seen at the last backspace key event in either
     * of them; it tells the backspace that empties a field apart from one pressed on a field that
     * is already empty.
     */
    private int previousLength = 0;

    public FormDate (Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FormDate (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterViewIsInitialized (View rootView)
    {
        day = (BackspaceEnabledEditText) rootView.findViewById(R.id.day);
        day.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        month = (BackspaceEnabledEditText) rootView.findViewById(R.id.month);
        month.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        year = (BackspaceEnabledEditText) rootView.findViewById(R.id.year);
        year.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        day.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged (Editable s)
            {
                // This runs for every change, including setText from parseAndLoadDate, so one load
                // saves once for each field it sets.
                onSave();
                aditionalAfterTextChanged();
            }
        });

        month.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged (Editable s)
            {
                onSave();
                aditionalAfterTextChanged();
            }
        });

        year.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged (Editable s)
            {
                onSave();
                aditionalAfterTextChanged();
            }
        });

        day.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event)
            {
                // onKey fires for key-down and key-up alike, so any non-delete key event while day
                // holds two characters, such as the release of the second digit, moves focus to
                // month. Day has no backspace handling because no field comes before it.
                if (keyCode != KeyEvent.KEYCODE_DEL && day.getText().length() == 2)
                {
                    month.requestFocus();
                }

                return false;
            }
        });

        month.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event)
            {
                // Delete may step back to day; otherwise reaching two characters moves on to year,
                // as day does.
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    handleBackspace(month, day);
                }
                else if (month.getText().length() == 2)
                {
                    year.requestFocus();
                }

                return false;
            }
        });

        year.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event)
            {
                // Year is the last field, so it only steps back and never advances.
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    handleBackspace(year, month);
                }

                return false;
            }
        });

    }

    private void handleBackspace (BackspaceEnabledEditText handled, BackspaceEnabledEditText before)
    {
        // onKey runs on both key-down and key-up. Take month holding "5", with the delete applied
        // after the key-down listener runs. Key-down sees length 1 and stores 1. Key-up sees
        // length 0 but previousLength 1 and stores 0. Only the next delete's key-down sees 0 and 0
        // and moves to day.
        if (handled.getText().length() == 0 && previousLength == 0)
        {
            before.requestFocus();
            // The cursor goes to the end of the previous field, so further deletes remove its last
            // character.
            before.setSelection(before.getText().length());
        }

        previousLength = handled.getText().length();
    }

    /**
     * Normalizes one field for the stored string: year pads to four digits and the others to two,
     * so "7" gives "07" and a year of "12" gives "0012". Empty text, or text Integer.valueOf
     * rejects (such as "1.5", which the decimal keyboard allows), gives an empty string. Longer
     * values are not cut, so a day of "123" stays "123".
     */
    protected String number (EditText editText, boolean year)
    {
        String text = editText.getText().toString();

        if (text == null || text.isEmpty())
        {
            return "";
        }

        try
        {
            return year ? String.format("%04d", Integer.valueOf(text)) : String.format("%02d", Integer.valueOf(text));
        }
        catch (Exception e)
        {
            // CF nest pas un chiffre
            return "";
        }
    }

    /**
     * Any data Integer.valueOf rejects, null included, clears the field; a number is written
     * without leading zeros, so "07" loads as "7".
     */
    protected void setNumber (EditText editText, String data)
    {
        String text = "";
        try
        {
            // Vérifier que c'est un chiffre ?
            Integer j = Integer.valueOf(data);
            text = String.valueOf(j);
        }
        catch (Exception e)
        {
            // CF nest pas un chiffre
        }
        editText.setText(text);
    }

    /**
     * Empty fields stay empty between the dashes: with only day set to "7" the result is "--07",
     * and with all three empty it is "--".
     */
    protected String formatDate ()
    {
        String day = number(this.day, false);
        String month = number(this.month, false);
        String year = number(this.year, true);
        String result = year + "-" + month + "-" + day;
        return result;
    }

    protected void parseAndLoadDate (String date)
    {
        // String.split drops trailing empty parts, so "0012--" gives only ["0012"]. Year then
        // loads "12", and month and day, which have no part, are cleared through setNumber(null).
        String[] parts = date.split("-");
        setNumber(day, parts.length >= 3 ? parts[2] : null);
        setNumber(month, parts.length >= 2 ? parts[1] : null);
        setNumber(year, parts.length >= 1 ? parts[0] : null);
    }

    protected void onSave()
    {
        String result = formatDate();

        // The date is saved even when fields are empty or partial, so the model can hold strings
        // such as "--".
        fieldWrapper.set(result);
    }

    @Override
    protected int getLayout ()
    {
        return R.layout.widget_date;
    }

    @Override
    protected void setValid (boolean newIsValid)
    {
        super.setValid(newIsValid);
        // All three fields take the same tint; validity is not tracked field by field.
        if (newIsValid)
        {
            day.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            month.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
            year.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            day.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            month.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
            year.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setReadOnly (boolean newReadOnly)
    {
        // Read-only is applied by disabling each of the three fields.
        day.setEnabled( ! newReadOnly);
        month.setEnabled( ! newReadOnly);
        year.setEnabled( ! newReadOnly);
    }

    @Override
    protected void setValue (Object newValue)
    {
        String textIn = (String) newValue;
        String textNow = formatDate();

        // A null value leaves the fields as they are. Loading happens only when the string differs
        // from the padded form of the current fields. "--7" differs from "--07" and is reloaded,
        // while "--07" matches and is left alone, which avoids firing the three TextWatchers.
        if (textIn != null && ((textNow == null && textIn != null) || (textNow != null && !textNow.equals(textIn))) )
        {
            parseAndLoadDate(textIn);
        }
    }

    /**
     * This hook runs after each save and does nothing here, so subclasses can add behavior on
     * every change.
     */
    protected void aditionalAfterTextChanged ()
    {}
}
