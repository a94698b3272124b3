/*
 * Passes 5 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num5 extends Num {
    public Num5() {
        super(5);
    }
}
