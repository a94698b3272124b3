/*
 * Validates a date-only string by parsing it through FormatDate and comparing it with optional
 * lower and upper bounds, each inclusive or strict. The input and every bound given to a setter
 * pass through FormatDate.trimHours, so both sides of each comparison are in the same normalized
 * form. Each setter sets a bound and its strictness together, so the last call for a side decides
 * both.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.StringValidator;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Une date
 */
public class DateVal extends StringValidator {

    protected Date min;
    protected Date max;
    protected boolean minStrict, maxStrict;

    public DateVal() {
        // Default lower bound is 1 January 1888, inclusive, built with no time of day; max starts
        // null, meaning no upper bound.
        this.min = new GregorianCalendar(1888, 0, 1).getTime();
        this.minStrict = false;
        this.maxStrict = false;
    }

    @Override
    public boolean match(final String value) {

        boolean isValid = false;

        // Null for a string that does not parse, which leaves isValid false.
        Date inputValue = FormatDate.dateOnlyToDate(value);

        if (inputValue != null) {

            inputValue = FormatDate.trimHours(inputValue);

            boolean minRuleValid = true;
            if (minStrict) {
                if (min != null && !inputValue.after(min)) {
                    minRuleValid = false;
                }
            } else {
                if (min != null && inputValue.before(min) && !inputValue.equals(min)) {
                    minRuleValid = false;
                }
            }

            boolean maxRuleValid = true;
            if (maxStrict) {
                // Strict: an input equal to max fails, while the inclusive branch below lets it
                // pass.
                if (max != null && !inputValue.before(max)) {
                    maxRuleValid = false;
                }
            } else {
                if (max != null && inputValue.after(max) && !inputValue.equals(max)) {
                    maxRuleValid = false;
                }
            }

            if (minRuleValid && maxRuleValid) {
                isValid = true;
            }
        }

        return isValid;
    }

    public void setMin(Date min) {
        this.min = FormatDate.trimHours(min);
        this.minStrict = false;
    }

    public void setMax(Date max) {
        this.max = FormatDate.trimHours(max);
        this.maxStrict = false;
    }

    public void setMinStrict(Date min) {
        this.min = FormatDate.trimHours(min);
        this.minStrict = true;
    }

    public void setMaxStrict(Date max) {
        this.max = FormatDate.trimHours(max);
        this.maxStrict = true;
    }

    @Override
    public String toHumanReadable(Object value) {
        return FormatDate.dateOnlyToHumanReadableDate((String) value);
    }
}
