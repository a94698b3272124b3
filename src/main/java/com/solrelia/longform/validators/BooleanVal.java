/*
 * String validator whose match accepts every string, so it never rejects input.
 */
package com.solrelia.longform.validators;

import com.solrelia.longform.models.StringValidator;

public class BooleanVal extends StringValidator {

    @Override
    public boolean match(final String value) {
        return true;
    }
}
