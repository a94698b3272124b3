package com.solrelia.longform.models;

@SuppressWarnings("unused")
public abstract class ModelValidator extends Validator {
	public abstract boolean match(Model value);

	/**
	 * casts the value to a Model and checks it with match
	 */
	@Override
	public boolean validate(Object f) {
		// A value that is not a Model throws ClassCastException. Null is passed on to match.
		return match((Model) f);
	}
}
