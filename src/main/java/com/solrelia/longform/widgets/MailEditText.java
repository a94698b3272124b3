/*
 * Email input field built on WidgetWrapper. Once the wrapper inflates the view, a text watcher
 * strips spaces, writes the text into fieldWrapper and checks it against Android's email pattern,
 * reporting the result through setValid, which tints the field green or red. afterModelIsSet
 * applies the validator's maximum length as a filter, and setValue copies model values back into
 * the field, so view and model feed each other both ways.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

public class MailEditText extends WidgetWrapper {

	private EditText editText;


	public MailEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MailEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		editText = (EditText)view.findViewById(R.id.widget_mail_text);

		editText.addTextChangedListener(new TextWatcher() {

	        // Re-entry guard: the pS.replace below fires this watcher again synchronously, and
	        // that nested call must return at once instead of looping.
	        boolean isEditing;

	        @Override
	        public void onTextChanged(CharSequence pChars, int pStart, int pBefore, int pCount) {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) {
	        }

	        @Override
	        public void afterTextChanged(Editable pS) {
	            if (isEditing) {
	                return;
	            }

	            isEditing = true;
	            String text = pS.toString();

	            text = text.replace(" ", "");

	            pS.replace(0, pS.length(), text);

	            if (fieldWrapper != null) {
	                // Set new model value
	                fieldWrapper.set(pS.toString());
	            }

	            isEditing = false;

	            // Empty text counts as valid; only a non-empty string that fails the pattern gets
	            // the error, the red state and the focus.
	            if (pS.toString().length() > 0 && !isValidEmail(pS.toString())) {
	            	editText.setError("Veuillez entrer une adresse email valide");
	            	setValid(false);
	            	editText.requestFocus();
	            } else {
	            	setValid(true);
	            }
	        }
	    });
	}

	public boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	@Override
	protected void afterModelIsSet() {
		if (stringValidator != null) {
			// Filters change only when a string validator exists; with no max length the empty
			// filter array removes any limit set earlier.
			Integer maxLengthValue = stringValidator.getMaxLength();

			// Instanciate the InputFilter tab

			if (maxLengthValue != null) {
				// When max length has a value
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(maxLengthValue);

			    // Update value in editText
			    editText.setFilters(FilterArray);
			} else {
				// When max length has not a value
				InputFilter[] FilterArray = new InputFilter[0];

				// Update value in editText
				editText.setFilters(FilterArray);
			}
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.widget_mail_edit_text;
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
		String _pValue = (String)pObject;
		String _mActualValue = editText.getText().toString();

		// setText would fire the watcher and write the value back into the model, so it is skipped
		// when the field already shows the same text.
		if ((_mActualValue == null && _pValue != null) || (_mActualValue != null && !_mActualValue.equals(_pValue))) {
			editText.setText(_pValue);
		}

		// Requires fieldWrapper to be set; a default value is shown in italics and fully selected
		// on focus, so typing replaces it.
		editText.setSelectAllOnFocus(fieldWrapper.isDefaultValue());
		if (fieldWrapper.isDefaultValue())
			editText.setTypeface(null, Typeface.ITALIC);
		else {
			editText.setTypeface(null, Typeface.NORMAL);
		}
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// Read-only only disables the inner EditText and leaves the wrapper's own enabled state
		// alone, unlike setEnabled.
		editText.setEnabled(!readOnly);
	}

	public EditText getEditText() {
		return editText;
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
