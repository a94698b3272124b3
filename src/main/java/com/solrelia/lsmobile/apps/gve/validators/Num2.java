/*
 * Passes 2 to the Num base constructor, which decides what it limits.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.Num;

public class Num2 extends Num {
    public Num2() {
        super(2);
    }
}
