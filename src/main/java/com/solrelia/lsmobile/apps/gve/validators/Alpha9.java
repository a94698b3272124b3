/*
 * Alpha validator fixed at the argument 9 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha9 extends com.solrelia.longform.validators.Alpha {
	public Alpha9() {
		super(9);
	}
}
