/*
 * Alpha validator fixed at the argument 2 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha2 extends com.solrelia.longform.validators.Alpha {
	public Alpha2() {
		super(2);
	}
}
