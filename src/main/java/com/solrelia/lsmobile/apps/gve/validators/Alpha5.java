/*
 * Alpha validator fixed at the argument 5 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha5 extends com.solrelia.longform.validators.Alpha {
	public Alpha5() {
		super(5);
	}
}
