/*
 * Regex validator for phone numbers: an optional plus, then 10 to 15 digits, such as "0123456789".
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class NumeroTelephoneType extends MatchRegEx {

    public NumeroTelephoneType() {
        super("\\+?[0-9]{10,15}");
    }
}
