/*
 * Binds a CompoundButton's checked state to a FieldWrapper both ways: user clicks write the
 * Boolean to the wrapper, and setValue pushes model values back into the switch.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

/**
 * Yes/no switch bound to a Boolean FieldWrapper. An unset value shows as "no" until the switch is
 * used.
 */
public class FormToggle extends WidgetWrapper {

	private CompoundButton toggle;
	/**
	 * True only while setValue changes the switch, so the listener does not write the model's own
	 * value straight back into it.
	 */
	private boolean silentSet = false;

	public FormToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormToggle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		toggle = (CompoundButton) view.findViewById(R.id.widget_toggle);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (!silentSet && fieldWrapper != null) {
					fieldWrapper.set(isChecked);
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_toggle;
	}

	@Override
	protected void setValue(Object value) {
		silentSet = true;
		// Anything but Boolean.TRUE, null included, unchecks the switch.
		toggle.setChecked(Boolean.TRUE.equals(value));
		silentSet = false;
	}

	@Override
	protected void setReadOnly(boolean readOnly) {
		toggle.setEnabled(!readOnly);
	}
}
