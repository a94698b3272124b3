/*
 * Alpha validator fixed at the argument 19 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha19 extends com.solrelia.longform.validators.Alpha {
	public Alpha19() {
		super(19);
	}
}
