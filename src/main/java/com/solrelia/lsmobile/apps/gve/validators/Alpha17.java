/*
 * Alpha validator fixed at the argument 17 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha17 extends com.solrelia.longform.validators.Alpha {
	public Alpha17() {
		super(17);
	}
}
