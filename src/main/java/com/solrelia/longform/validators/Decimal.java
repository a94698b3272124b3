/*
 * Validates a decimal string, accepting a comma or a dot as separator, first against a pattern and
 * then against optional Float bounds that are each inclusive or strict. The no-argument
 * constructor accepts digits with an optional dot and no length limit; the two-argument one
 * requires one to integers digits, a dot, then one to decimals digits. Each setter sets a bound
 * and its strictness together.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

import java.util.regex.Pattern;

public class Decimal extends StringValidator {

    protected Integer length;

    protected Integer integers;

    protected Integer decimals;

    private Float min;

    private Float max;

    protected boolean minStrict = false;

    protected boolean maxStrict = false;

    private Pattern isDecimal;

    public Decimal() {
        this.length = null;
        isDecimal = Pattern.compile("[0-9]*\\.?[0-9]*");
    }

    public Decimal(Integer integers, Integer decimals) {
        // Length counts the digits plus one separator: integers 3 and decimals 2 give length 6 and
        // the pattern [0-9]{1,3}\.[0-9]{1,2}, which accepts 123,45 but rejects 12 since the
        // separator is required. Both arguments must be non-null, as they are unboxed here.
        this.length = integers + decimals + 1;
        this.integers = integers;
        this.decimals = decimals;
        isDecimal = Pattern.compile("[0-9]{1," + integers + "}\\.[0-9]{1," + decimals + "}");
    }

    @Override
    public boolean match(final String value) {

        boolean isValid = false;

        if (isDecimal.matcher(value.replace(",", ".")).matches()) {
            Float inputVal;
            try {
                inputVal = Float.parseFloat(value.replace(",", "."));
            } catch (NumberFormatException e) {
                // Reached for strings the default pattern lets through but Float cannot parse,
                // such as the empty string or a lone dot.
                return false;
            }

            boolean minRuleValid = true;
            if (minStrict) {
                // Strict bounds exclude the bound itself: with setMinStrict(0f), "0" fails and
                // "0.1" passes.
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

    public void setMin(Float val) {
        this.min = val;
        this.minStrict = false;
    }

    public void setMax(Float val) {
        this.max = val;
        this.maxStrict = false;
    }

    public void setMinStrict(Float val) {
        this.min = val;
        this.minStrict = true;
    }

    public void setMaxStrict(Float val) {
        this.max = val;
        this.maxStrict = true;
    }

    @Override
    public Integer getMinLength() {
        // This is the shortest string the bounded pattern accepts: one digit, the separator, one
        // digit. The default pattern accepts a single digit.
        return length == null ? 1 : 3;
    }

    @Override
    public Integer getMaxLength() {
        return length;
    }
}
