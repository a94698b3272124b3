/*
 * Regex validator for UTM references in space-separated parts.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class UtmRef extends MatchRegEx {

    public UtmRef() {
        // Two digits, one capital, two capitals, then two 5-digit groups, for example "31 U DQ
        // 48251 11932".
        super("[0-9]{2} [A-Z] [A-Z]{2} [0-9]{5} [0-9]{5}");
    }
}
