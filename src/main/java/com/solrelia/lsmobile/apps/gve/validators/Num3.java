/*
 * Passes 3 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num3 extends Num {
    public Num3() {
        super(3);
    }
}
