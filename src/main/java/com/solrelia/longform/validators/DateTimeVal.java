/*
 * Validates a date-time string by parsing it through FormatDate and checking it against optional
 * lower and upper bounds, each either inclusive or strict. Each setter sets a bound and its
 * strictness together, so the last setter called for a side decides both. With maxIsNow set, each
 * match call replaces the upper bound with the current time before comparing.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.StringValidator;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeVal extends StringValidator {

    protected Date min;
    protected Date max;
    protected boolean minStrict;
    protected boolean maxStrict;
    protected boolean maxIsNow;

    public DateTimeVal() {
        // Default lower bound is 1 January 1888 (month 0 is January), inclusive; there is no upper
        // bound until one is set.
        this.min = new GregorianCalendar(1888, 0, 1).getTime();
        this.minStrict = false;
        this.maxStrict = false;
        this.maxIsNow = false;
    }

    @Override
    public boolean match(final String value) {
        boolean isValid = false;

        // A string that does not parse yields null, and the method returns false.
        Date inputValue = FormatDate.dateTimeToDate(value);

        if (this.maxIsNow) {
            this.max = new Date();
        }

        if (inputValue != null) {
            boolean minRuleValid = true;
            if (this.minStrict) {
                // Strict: the input must be after min, so an input equal to min fails.
                if (this.min != null && !inputValue.after(this.min)) {
                    minRuleValid = false;
                }
            } else {
                // Inclusive: only inputs earlier than min fail; an input equal to min passes.
                if (this.min != null && inputValue.before(this.min) && !inputValue.equals(this.min)) {
                    minRuleValid = false;
                }
            }

            boolean maxRuleValid = true;
            if (this.maxStrict) {
                if (this.max != null && !inputValue.before(this.max)) {
                    maxRuleValid = false;
                }
            } else {
                if (this.max != null && inputValue.after(this.max) && !inputValue.equals(this.max)) {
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
        this.min = min;
        this.minStrict = false;
    }

    public void setMax(Date max) {
        this.max = max;
        this.maxStrict = false;
    }

    public void setMaxIsNow(boolean maxIsNow) {
        this.maxIsNow = maxIsNow;
        // Resets strictness, so calling this after setMaxStrict makes the current-time bound
        // inclusive.
        this.maxStrict = false;
    }

    public void setMinStrict(Date min) {
        this.min = min;
        this.minStrict = true;
    }

    public void setMaxStrict(Date max) {
        this.max = max;
        this.maxStrict = true;
    }

    @Override
    public String toHumanReadable(Object value) {
        // Expects a String; any other type throws ClassCastException.
        return FormatDate.dateTimeToHumanReadableDateTime((String) value);
    }
}
