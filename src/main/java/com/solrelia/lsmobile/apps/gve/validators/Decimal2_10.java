/*
 * Decimal validator fixed at the arguments 2 and 10 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Decimal2_10 extends com.solrelia.longform.validators.Decimal {
	public Decimal2_10() {
		super(2, 10);
	}
}
