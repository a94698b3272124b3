/*
 * Holds a shared input filter that drops emoji-like characters from text typed or pasted into a
 * field, scanning the inserted span one char at a time.
 */
package com.solrelia.longform.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class FormUtils {

    public static InputFilter EMOJI_FILTER = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            StringBuilder str = new StringBuilder();

            for (int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));

                if (
                        type == Character.SURROGATE ||
                                type == Character.OTHER_SYMBOL ||
                                type == Character.NON_SPACING_MARK
                ) {
                    // Returns only the characters before the rejected one, so it and everything
                    // after it in the inserted span are dropped.
                    return str;
                }

                str.append(source.charAt(index));
            }

            // Null tells the framework to keep the source span unchanged.
            return null;
        }
    };
}
