/*
 * Edits a decimal number in an EditText and keeps it in step with the widget's fieldWrapper in
 * both directions. Each edit is pushed as text through fieldWrapper.set, and setValue writes a
 * model value back into the field. Validity tints the field's background green or red. The
 * EditText is looked up in afterViewIsInitialized, so setValue and setValid rely on that having
 * run first.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

public class FormAmount extends WidgetWrapper {

	private EditText amount;
	
	public FormAmount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FormAmount(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getLayout() {
		return R.layout.widget_amount;
	}

	@Override
	protected void setValue(Object newValue) {
		// newValue must be a String or null; any other type throws ClassCastException.
		String textIn = (String) newValue;
		String textNow = amount.getText().toString();
		// The text is written only when it differs, because setText fires the TextWatcher below,
		// which would push the same value straight back through fieldWrapper.set.
		if ( (textNow == null && textIn != null) || (textNow != null && !textNow.equals(textIn)) ) {
			amount.setText(textIn);
		}
	}
	
	@Override
	protected void afterViewIsInitialized(View rootView) {
		amount = (EditText) rootView.findViewById(R.id.amount);
		amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The raw text is passed, so an emptied field is stored as an empty string, not as
				// null.
				fieldWrapper.set(s.toString());
			}
		});
	}

	@Override
	protected void setValid(boolean newIsValid) {
		super.setValid(newIsValid);
		if ( newIsValid ) {
			amount.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
		}
		else {
			amount.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
}
