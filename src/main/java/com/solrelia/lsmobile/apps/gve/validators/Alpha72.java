/*
 * Alpha validator fixed at the argument 72 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha72 extends com.solrelia.longform.validators.Alpha {
	public Alpha72() {
		super(72);
	}
}
