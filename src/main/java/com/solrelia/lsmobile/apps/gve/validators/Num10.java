/*
 * Passes 10 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num10 extends Num {
    public Num10() {
        super(10);
    }
}
