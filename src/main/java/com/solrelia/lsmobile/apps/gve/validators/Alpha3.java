/*
 * Alpha validator fixed at the argument 3, exposing the TAG constant "alpha3".
 */
package com.solrelia.lsmobile.apps.gve.validators;

public class Alpha3 extends com.solrelia.longform.validators.Alpha {
	public static final String TAG = "alpha3";
	public Alpha3() {
		super(3);
	}
}
