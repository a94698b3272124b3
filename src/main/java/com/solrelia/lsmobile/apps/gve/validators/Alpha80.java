/*
 * Alpha validator fixed at the argument 80 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha80 extends com.solrelia.longform.validators.Alpha {
	public Alpha80() {
		super(80);
	}
}
