/*
 * Reuses FormEditText's binding, input filters and validity colouring, and only swaps the inflated
 * layout for a multi-line one.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solrelia.longform.R;

/**
 * Multi-line FormEditText, for comments and free text.
 */
public class FormEditTextArea extends FormEditText {

	public FormEditTextArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FormEditTextArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayout() {
		// The inherited afterViewIsInitialized casts the view with id widget_edit_text to
		// EditText, so this layout must provide one.
		return R.layout.widget_edit_text_area;
	}
}
