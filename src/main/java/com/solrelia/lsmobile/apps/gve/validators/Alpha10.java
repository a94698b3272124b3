/*
 * Alpha validator fixed at the argument 10 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha10 extends com.solrelia.longform.validators.Alpha {
	public Alpha10() {
		super(10);
	}
}
