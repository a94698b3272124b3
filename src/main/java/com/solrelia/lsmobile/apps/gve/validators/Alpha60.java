/*
 * Alpha validator fixed at the argument 60 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha60 extends com.solrelia.longform.validators.Alpha {
	public Alpha60() {
		super(60);
	}
}
