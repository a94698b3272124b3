/*
 * Alpha validator fixed at the argument 15 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha15 extends com.solrelia.longform.validators.Alpha {
	public Alpha15() {
		super(15);
	}
}
