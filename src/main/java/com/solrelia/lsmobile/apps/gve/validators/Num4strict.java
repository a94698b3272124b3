/*
 * Passes 4 to the NumStrict base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.NumStrict;

public class Num4strict extends NumStrict {

    public Num4strict() {
        super(4);
    }
}
