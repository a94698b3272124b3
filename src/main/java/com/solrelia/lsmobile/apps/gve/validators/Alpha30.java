/*
 * Alpha validator fixed at the argument 30 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha30 extends com.solrelia.longform.validators.Alpha {
	public Alpha30() {
		super(30);
	}
}
