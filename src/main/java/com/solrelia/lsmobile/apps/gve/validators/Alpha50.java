/*
 * Alpha validator fixed at the argument 50 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha50 extends com.solrelia.longform.validators.Alpha {
	public Alpha50() {
		super(50);
	}
}
