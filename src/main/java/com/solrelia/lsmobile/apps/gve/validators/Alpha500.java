/*
 * Alpha validator fixed at the argument 500 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha500 extends com.solrelia.longform.validators.Alpha {
	public Alpha500() {
		super(500);
	}
}
