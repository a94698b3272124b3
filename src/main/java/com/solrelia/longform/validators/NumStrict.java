/*
 * Digit validator whose minimum and maximum lengths both report the constructor's length.
 */
package com.solrelia.longform.validators;

public class NumStrict extends Num {

    public NumStrict(Integer length) {
        super(length);
    }

    @Override
    public Integer getMinLength() {
        return length;
    }
}
