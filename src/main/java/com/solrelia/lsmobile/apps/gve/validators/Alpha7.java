/*
 * Alpha validator fixed at the argument 7 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha7 extends com.solrelia.longform.validators.Alpha {
	public Alpha7() {
		super(7);
	}
}
