/*
 * Regex validator for latitude in decimal degrees.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class Latitude extends MatchRegEx {

    public Latitude() {
        // Optional minus, then whole degrees 0 to 89 (the first digit is 0-8), then 1 to 5
        // decimals; "-45.12345" fits, "90" does not.
        super("\\-?[0-8]?[0-9](\\.[0-9]{1,5})?");
    }
}
