package com.solrelia.longform.models;

public abstract class Validator {
	Object obligatoyEgal = null;

	/**
	 * @return either the field is valid or not
	 */
	public abstract boolean validate(Object o);

	/**
	 * use to format value
	 */
	public abstract String toHumanReadable(Object value);

	@SuppressWarnings("unused")
	public void setMustEqual(Object o) {
		obligatoyEgal = o;
	}

	/**
	 * With no fixed value set, any value passes. Otherwise the fixed value's equals decides.
	 */
	protected boolean checkEqualsFixedValue(Object o) {
		if (obligatoyEgal != null) {
			return obligatoyEgal.equals(o);
		}
		return true;
	}
}
