/*
 * Alpha validator fixed at the argument 20 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha20 extends com.solrelia.longform.validators.Alpha {
	public Alpha20() {
		super(20);
	}
}
