/*
 * Alpha validator fixed at the argument 1000 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha1000 extends com.solrelia.longform.validators.Alpha {
	public Alpha1000() {
		super(1000);
	}
}
