/*
 * Alpha validator fixed at the argument 6 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha6 extends com.solrelia.longform.validators.Alpha {
	public Alpha6() {
		super(6);
	}
}
