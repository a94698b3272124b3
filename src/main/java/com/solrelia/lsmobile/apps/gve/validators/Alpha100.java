/*
 * Alpha validator fixed at the argument 100 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha100 extends com.solrelia.longform.validators.Alpha {
	public Alpha100() {
		super(100);
	}
}
