/*
 * Alpha validator fixed at the argument 16 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha16 extends com.solrelia.longform.validators.Alpha {
	public Alpha16() {
		super(16);
	}
}
