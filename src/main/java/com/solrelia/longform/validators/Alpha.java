/*
 * Accepts any string holding at least one non-whitespace character, with a minimum length of one
 * and an optional maximum length.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

import java.util.regex.Pattern;

public class Alpha extends StringValidator {

    public static final String TAG = "Alpha";

    protected Integer length;

    /**
     * Whitespace may surround it: "  a " matches, while "   " and "" do not.
     */
    private Pattern isAlpha = Pattern.compile("[\\s\\S]*\\S+[\\s\\S]*");

    public Alpha() {
        this.length = null;
    }

    public Alpha(int length) {
        this.length = length;
    }

    @Override
    public boolean match(final String value) {
        return isAlpha.matcher(value).matches();
    }

    @Override
    public Integer getMinLength() {
        return 1;
    }

    @Override
    public Integer getMaxLength() {
        return length;
    }
}
