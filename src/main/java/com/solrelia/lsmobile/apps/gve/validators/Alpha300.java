/*
 * Alpha validator fixed at the argument 300 by a no-argument constructor.
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha300 extends com.solrelia.longform.validators.Alpha {
	public Alpha300() {
		super(300);
	}
}
