/*
 * Alpha validator fixed at the argument 25 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha25 extends com.solrelia.longform.validators.Alpha {
	public Alpha25() {
		super(25);
	}
}
