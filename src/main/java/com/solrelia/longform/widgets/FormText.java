/*
 * Shows a bound field's formatted text in a TextView and never writes back to the model; both
 * constructors call disableOptional on the base wrapper.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

/**
 * Read-only text showing a FieldWrapper's value in its human-readable form (bounds, units).
 */
public class FormText extends WidgetWrapper {

	private TextView text;

	public FormText(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.disableOptional();
	}

	public FormText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.disableOptional();
	}

	@Override
	protected void afterViewIsInitialized(View view) {
		text = (TextView) view.findViewById(R.id.widget_text);
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_text;
	}

	@Override
	protected void setValue(Object value) {
		// The passed value is ignored and the text is rebuilt from the wrapper, so fieldWrapper
		// must already be set when this runs.
		text.setText(fieldWrapper.toHumanReadable());
	}
}
