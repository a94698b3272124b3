/*
 * Passes 1 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num1 extends Num {
    public Num1() {
        super(1);
    }
}
