/*
 * Regex validator with two alternative patterns, either of which may match.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class PKorPR extends MatchRegEx {

    public PKorPR() {
        // 1-3 digits, a dot and 1-3 digits (for example "12.345"), or 1-3 digits, a plus and 3-4
        // digits (for example "12+3456").
        super(new String[]{"[0-9]{1,3}\\.[0-9]{1,3}","[0-9]{1,3}\\+[0-9]{3,4}"});
    }
}
