/*
 * Regex validator for longitude in decimal degrees, given as three alternative patterns.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class Longitude extends MatchRegEx {

    public Longitude() {
        // The alternatives are exactly 180 with only zero decimals, 100 to 179, and 0 to 99, each
        // signed and with up to 5 decimals; "180.5" fits none.
        super(new String[]{"\\-?180(\\.[0]{1,5})?", "\\-?[1][0-7][0-9](\\.[0-9]{1,5})?", "\\-?[0-9]{1,2}(\\.[0-9]{1,5})?"});
    }
}
