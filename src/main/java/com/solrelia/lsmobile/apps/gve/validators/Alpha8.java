/*
 * Alpha validator fixed at the argument 8 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha8 extends com.solrelia.longform.validators.Alpha {
	public Alpha8() {
		super(8);
	}
}
