/*
 * Replaces the parent's switch with a RadioGroup of yes and no buttons, keeping the same guarded
 * two-way binding. afterViewIsInitialized, setValue and setReadOnly are all overridden, so the
 * inherited toggle field is never looked up or used here.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrelia.longform.R;

/**
 * Yes/no choice bound to a Boolean FieldWrapper, with a third, unset state: neither button is
 * checked while the value is null. A FormToggle, so screens sharing a layout may hold it as either.
 */
public class FormToggleWithNull extends FormToggle {

	private RadioGroup group;
	private RadioButton yes, no;
	/**
	 * Separate from FormToggle's private flag of the same name, which this class cannot see; it
	 * guards the group listener while setValue checks or clears buttons.
	 */
	private boolean silentSet = false;

	public FormToggleWithNull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormToggleWithNull(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		group = (RadioGroup) view.findViewById(R.id.widget_toggle_group);
		yes = (RadioButton) view.findViewById(R.id.widget_toggle_yes);
		no = (RadioButton) view.findViewById(R.id.widget_toggle_no);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if (silentSet || fieldWrapper == null) {
					return;
				}
				// Maps the checked id to the model value: yes gives TRUE, no gives FALSE, and any
				// other id, such as -1 after clearCheck, gives null.
				fieldWrapper.set(checkedId == R.id.widget_toggle_yes ? Boolean.TRUE
						: checkedId == R.id.widget_toggle_no ? Boolean.FALSE : null);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_toggle_with_null;
	}

	@Override
	protected void setValue(Object value) {
		silentSet = true;
		if (value == null) {
			group.clearCheck();
		} else {
			group.check((Boolean) value ? R.id.widget_toggle_yes : R.id.widget_toggle_no);
		}
		silentSet = false;
	}

	@Override
	protected void setReadOnly(boolean readOnly) {
		yes.setEnabled(!readOnly);
		no.setEnabled(!readOnly);
	}
}
