/*
 * Text input field built on WidgetWrapper that mirrors each edit into fieldWrapper without
 * reformatting or validating it. When the model arrives, afterModelIsSet installs an upper-case
 * filter, plus a length filter when the validator has a maximum length. setValue pushes model
 * values back into the field and shows default values in italics, and setValid tints the field
 * background green or red.
 */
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
 * Composant d'édition de chaine de caractères (sous forme d'un EditText)
 *  => Personalisé via contrainte de bordure d'affichage (adaptées au ohjets WidgetValidator)
 *  => Saisie limitée par une contrainte de longueur de chaine ainsi qu'un filtre de saisie (en majuscules)
 * 
 */
public class NumberEditText extends WidgetWrapper {

	private EditText editText;
	
	public NumberEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		editText = (EditText)view.findViewById(R.id.widget_number_text);
		
		editText.addTextChangedListener(new TextWatcher() {
	        
	        // Set around the model update so any nested call of this watcher during it returns
	        // without writing the model again.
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
	            if (fieldWrapper != null) {
	                
	                // Set new model value
	                fieldWrapper.set(pS.toString());
	            }

	            isEditing = false;
	        }
	    });
	}


	@Override
	protected void afterModelIsSet() {
		if (stringValidator != null) {
		    Integer maxLengthValue = stringValidator.getMaxLength();

		    // Instanciate the InputFilter tab
		    if (maxLengthValue != null) {
		    	// Maxlength has a value
		    	InputFilter[] FilterArray = new InputFilter[2];
		    	FilterArray[0] = new InputFilter.LengthFilter(maxLengthValue);
		    	FilterArray[1] = new InputFilter.AllCaps();
		    	
			    // Update value in editText
			    editText.setFilters(FilterArray);
		    } else {
		        // Maxlength has no value
		    	InputFilter[] FilterArray = new InputFilter[1];
		    	FilterArray[0] = new InputFilter.AllCaps();
		    	
		    	// Update value in editText
		    	editText.setFilters(FilterArray);
		    }
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_edit_number_text;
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
		
		// Skips setText when the field already holds the value, since setText would fire the
		// watcher and write the same value back into the model.
		if ((_mActualValue == null && _pValue != null) || (_mActualValue != null && !_mActualValue.equals(_pValue))) {
			editText.setText(_pValue);
		}
		
		// Needs fieldWrapper to be non-null; default values are italic and selected whole on
		// focus, so the first keystroke replaces them.
		editText.setSelectAllOnFocus(fieldWrapper.isDefaultValue());
		if (fieldWrapper.isDefaultValue())
			editText.setTypeface(null, Typeface.ITALIC);
		else {
			editText.setTypeface(null, Typeface.NORMAL);
		}
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// Only the inner EditText is disabled; the wrapper's own enabled state is untouched.
		editText.setEnabled(!readOnly);
	}


	public EditText getEditText() {
		return editText;
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
