/*
 * Removes every match of a regex from an EditText after each edit. The watcher detaches itself,
 * rewrites the text without the matches, puts the cursor at the end and re-attaches. Callers must
 * add getTextEditRegex() to the same EditText passed to the constructor.
 */
package com.solrelia.lsmobile.apps.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextEditRegex {

    private String mRegex;
    private EditText mEditText;


    public TextEditRegex(EditText mEditText, String mRegex) {
        this.mEditText = mEditText;
        this.mRegex = mRegex;
    }

    public TextWatcher getTextEditRegex() {
        return mTextWatcher;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detaching first keeps the clear and append below from re-entering this method.
            mEditText.removeTextChangedListener(this);
            // For example, with the regex "[^0-9]", the text "a1b2" becomes "12" and the cursor
            // moves to position 2.
            String old = s.toString().replaceAll(mRegex, "");
            Editable value = mEditText.getText();
            value.clear();
            mEditText.append(old);
            mEditText.setSelection(old.length());
            mEditText.addTextChangedListener(this);
        }
    };

}
