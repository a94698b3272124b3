/*
 * Alpha validator fixed at the argument 200 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha200 extends com.solrelia.longform.validators.Alpha {
	public Alpha200() {
		super(200);
	}
}
