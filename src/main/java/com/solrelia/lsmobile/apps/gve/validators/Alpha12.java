/*
 * Alpha validator fixed at the argument 12 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha12 extends com.solrelia.longform.validators.Alpha {
	public Alpha12() {
		super(12);
	}
}
