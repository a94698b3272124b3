/*
 * Passes 4 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num4 extends Num {
    public Num4() {
        super(4);
    }
}
