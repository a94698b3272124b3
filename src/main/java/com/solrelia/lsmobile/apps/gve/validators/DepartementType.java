/*
 * Regular-expression validator whose pattern is an optional 9, then one digit, then a digit, A or
 * B, as in 75, 2A or 974.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.validators.MatchRegEx;

public class DepartementType extends MatchRegEx {
	public DepartementType() {
		super("9?[0-9][0-9AB]");
	}
}
