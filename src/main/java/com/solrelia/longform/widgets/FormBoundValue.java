/*
 * Groups four child widgets into one bounded-value input. The min, max and unit labels are each
 * bound to their own FieldWrapper through the setters, and a decimal input is bound to this
 * widget's own fieldWrapper. The children are found in the inflated layout in
 * afterViewIsInitialized, so the setters only work after that. The value child is given the model
 * in afterModelIsSet and then reads and writes it itself, which is why setValue here does nothing.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.longform.wrappers.FieldWrapper;

public class FormBoundValue extends WidgetWrapper {

	private FormText minText, maxText, unit;
	private FormEditText value;
	
	public FormBoundValue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormBoundValue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMaxWrapper(FieldWrapper wrapper) {
		maxText.setFieldWrapper(wrapper);
	}
	
	public void setMinWrapper(FieldWrapper wrapper) {
		minText.setFieldWrapper(wrapper);
	}
	
	public void setUnitWrapper(FieldWrapper wrapper) {
		unit.setFieldWrapper(wrapper);
	}
	
	@Override
	protected void afterViewIsInitialized(View rootView) {
		minText = (FormText) rootView.findViewById(R.id.minText);
		maxText = (FormText) rootView.findViewById(R.id.maxText);
		unit = (FormText) rootView.findViewById(R.id.Unite);
		value = (FormEditText) rootView.findViewById(R.id.Valeur);
		// The inner EditText is configured through getEditText, giving a numeric keyboard with
		// decimals and right-aligned text.
		value.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		value.getEditText().setGravity(Gravity.RIGHT);
	}
	
	@Override
	protected void afterModelIsSet() {
		// From here on the value child shares this widget's fieldWrapper, so edits in it reach the
		// model without passing through this class.
		value.setFieldWrapper(fieldWrapper);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.widget_bound_value;
	}

	@Override
	protected void setValue(Object newValue) {
		
	}

	
	@Override
	public void setEnabled(boolean newEnabled) {
		super.setEnabled(newEnabled);
	}
	
}
