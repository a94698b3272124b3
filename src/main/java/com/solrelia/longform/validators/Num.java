/*
 * Validates a string of decimal digits, parsed as a Long, against optional Integer bounds that are
 * each inclusive or strict, and reports a minimum length of one and a maximum length given at
 * construction. Each setter stores a bound together with its strictness, so the last call for a
 * side decides both.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

import java.util.regex.Pattern;

public class Num extends StringValidator {

    protected Integer length;

    private Integer min;

    private Integer max;

    protected boolean minStrict = false;
    protected boolean maxStrict = false;

    private Pattern isNum = Pattern.compile("[0-9]*");

    public Num(Integer length) {
        this.length = length;
    }

    @Override
    public boolean match(final String value) {

        boolean isValid = false;

        // Only digits pass, so input with a sign, space or separator, such as "-3" or "1.5",
        // returns false without parsing.
        if (isNum.matcher(value).matches()) {
            Long inputVal = Long.parseLong(value);

            boolean minRuleValid = true;
            if (minStrict) {
                // The Long input is compared with the Integer bound after unboxing and widening;
                // with setMinStrict(10), "10" fails and "11" passes.
                if (min != null && inputVal <= min) {
                    minRuleValid = false;
                }
            } else {
                if (min != null && inputVal < min) {
                    minRuleValid = false;
                }
            }

            boolean maxRuleValid = true;
            if (maxStrict) {
                if (max != null && inputVal >= max) {
                    maxRuleValid = false;
                }
            } else {
                if (max != null && inputVal > max) {
                    maxRuleValid = false;
                }
            }

            if (minRuleValid && maxRuleValid) {
                isValid = true;
            }
        }

        return isValid;
    }

    public void setMin(Integer val) {
        this.min = val;
        this.minStrict = false;
    }

    public void setMax(Integer val) {
        this.max = val;
        this.maxStrict = false;
    }

    public void setMinStrict(Integer val) {
        this.min = val;
        this.minStrict = true;
    }

    public void setMaxStrict(Integer val) {
        this.max = val;
        this.maxStrict = true;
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
