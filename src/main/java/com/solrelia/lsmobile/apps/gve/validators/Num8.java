/*
 * Passes 8 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num8 extends Num {
    public Num8() {
        super(8);
    }
}
