/*
 * Passes 6 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num6 extends Num {
    public Num6() {
        super(6);
    }
}
