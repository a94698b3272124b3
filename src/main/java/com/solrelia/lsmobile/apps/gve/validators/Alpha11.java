/*
 * Alpha validator fixed at the argument 11 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha11 extends com.solrelia.longform.validators.Alpha {
	public Alpha11() {
		super(11);
	}
}
