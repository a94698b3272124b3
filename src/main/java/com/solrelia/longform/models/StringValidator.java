/*
 * Puts length-bound and fixed-value checks in front of a subclass's own string match.
 */
package com.solrelia.longform.models;

@SuppressWarnings("unused")
public abstract class StringValidator extends Validator {
    public abstract boolean match(String value);

    /**
     * @return either the field to be
     * one of the intended type or not
     */
    @Override
    public boolean validate(Object o) {
        String value = (String) o;
        Integer maxl = getMaxLength();
        Integer minl = getMinLength();
        // Null never passes; bounds are inclusive and a null bound is not checked, e.g. min 2 and
        // max 5 accept "abc" but reject "abcdef", and match runs only after every other check
        // passes.
        return value != null
                && (maxl == null || value.length() <= maxl)
                && (minl == null || value.length() >= minl)
                && checkEqualsFixedValue(value)
                && match(value);
    }

    @Override
    public String toHumanReadable(Object o) {
        if (o != null && o instanceof String) {
            return ((String) o);
        } else {
            return "";
        }
    }

    public Integer getMaxLength() {
        return null;
    }

    public Integer getMinLength() {
        return null;
    }
}
