/*
 * Decimal validator fixed at the arguments 1 and 2 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Decimal1_2 extends com.solrelia.longform.validators.Decimal {
	public Decimal1_2() {
		super(1, 2);
	}
}
