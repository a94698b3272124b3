package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

/**
 * Text field bound to a FieldWrapper: every change of the text is written to the wrapper, input is
 * limited to the validator's maximum length and upper-cased, and the underline shows validity.
 */
public class FormEditText extends WidgetWrapper {

	private EditText editText;

	public FormEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		editText = (EditText) view.findViewById(R.id.widget_edit_text);

		editText.addTextChangedListener(new TextWatcher() {

			boolean isEditing;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isEditing) {
					return;
				}

				isEditing = true;
				if (fieldWrapper != null) {
					fieldWrapper.set(s.toString());
				}
				isEditing = false;
			}
		});
	}

	@Override
	protected void afterModelIsSet() {
		// Without a string validator the EditText keeps the filters from its layout.
		if (stringValidator != null) {
			Integer maxLengthValue = stringValidator.getMaxLength();

			if (maxLengthValue != null) {
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthValue), new InputFilter.AllCaps()});
			} else {
				editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
			}
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_edit_text;
	}

	@Override
	protected void setValid(boolean valid) {
		super.setValid(valid);

		if (valid) {
			editText.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
		} else {
			editText.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	@Override
	protected void setValue(Object pObject) {
		String value = (String) pObject;
		String actualValue = editText.getText().toString();

		// setText fires the watcher, which writes back to the model, so only a differing value is
		// written.
		if (!actualValue.equals(value == null ? "" : value)) {
			editText.setText(value);
		}

		// A default value is shown in italics and fully selected on focus, so typing replaces it.
		editText.setSelectAllOnFocus(fieldWrapper.isDefaultValue());
		if (fieldWrapper.isDefaultValue()) {
			editText.setTypeface(null, Typeface.ITALIC);
		} else {
			editText.setTypeface(null, Typeface.NORMAL);
		}
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		editText.setEnabled(!readOnly);
	}

	public EditText getEditText() {
		return editText;
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
