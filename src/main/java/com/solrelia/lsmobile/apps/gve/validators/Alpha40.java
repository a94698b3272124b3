/*
 * Alpha validator fixed at the argument 40 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha40 extends com.solrelia.longform.validators.Alpha {
	public Alpha40() {
		super(40);
	}
}
