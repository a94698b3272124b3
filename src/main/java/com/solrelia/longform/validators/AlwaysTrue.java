/*
 * Validator that accepts every value; its readable form is the value itself when it is a String
 * and an empty string otherwise, null included.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.Validator;

public class AlwaysTrue extends Validator {

    @Override
    public String toHumanReadable(Object val) {
        if (val instanceof String) {
            return (String)val;
        }
        return "";
    }

    @Override
    public boolean validate(Object val) {
        return true;
    }
}
