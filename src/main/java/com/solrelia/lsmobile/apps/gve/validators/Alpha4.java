/*
 * Alpha validator fixed at the argument 4 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha4 extends com.solrelia.longform.validators.Alpha {
	public Alpha4() {
		super(4);
	}
}
