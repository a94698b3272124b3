/*
 * Decimal validator fixed at the arguments 4 and 2 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Decimal4_2 extends com.solrelia.longform.validators.Decimal {
	public Decimal4_2() {
		super(4, 2);
	}
}
