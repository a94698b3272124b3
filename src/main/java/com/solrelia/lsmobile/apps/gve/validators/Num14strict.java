/*
 * Passes 14 to the NumStrict base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.NumStrict;

public class Num14strict extends NumStrict {

    public Num14strict() {
        super(14);
    }
}
