/*
 * Callback base with empty default hooks, so a listener overrides only the field changes it needs
 * to hear about.
 */
package com.solrelia.longform.models;

public abstract class FieldListener {

	public void onValidityChange(boolean isValid, int idError) {}

	public void onValueChange(Object object) {}

	public void onEnabledChange(boolean enabled) {}

	public void onReadOnlyChange(boolean readOnly) {}

	public void onRequiredChange(boolean isRequired) {}
}
