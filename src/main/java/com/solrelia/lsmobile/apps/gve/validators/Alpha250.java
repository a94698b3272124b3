/*
 * Alpha validator fixed at the argument 250 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha250 extends com.solrelia.longform.validators.Alpha {
	public Alpha250() {
		super(250);
	}
}
