/*
 * Shows a model value read-only, as a currency amount in the default locale. Both constructors
 * turn the optional mode off through disableOptional. setValue formats each String it receives and
 * shows the raw text instead when it does not parse as a number.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;

import java.text.NumberFormat;
import java.util.Locale;

public class FormAmountAuto extends WidgetWrapper {

	private TextView amount;
	
	public FormAmountAuto(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.disableOptional();
	}
	
	public FormAmountAuto(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.disableOptional();
	}

	@Override
	public int getLayout() {
		return R.layout.widget_amount_auto;
	}

	@Override
	protected void setValue(Object newValue) {
		// Null clears the display, while a non-null value that is not a String leaves the current
		// text unchanged.
		if (newValue != null) {
			if (newValue instanceof String) {
				String valueStr = (String) newValue;
				// Double.valueOf only accepts a dot, so "12,5" becomes "12.5", then "$12.50" with
				// Locale.US. A non-numeric string is shown as it is.
				if (valueStr.contains(","))
					valueStr = valueStr.replace(",", ".");
				try {
					Double doubleValue = Double.valueOf(valueStr);
					// The default locale decides the currency symbol and separators, so the same
					// value can display differently from one device to another.
					NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
					String formatted = format.format(doubleValue);
					amount.setText(formatted);
				} catch (NumberFormatException e) {
					// The fallback shows the value as passed in, before the comma swap: "1,2,3"
					// becomes "1.2.3", fails to parse, and is shown as "1,2,3".
					amount.setText((String) newValue);
				}
			}
		}
		else {
			amount.setText("");
		}
	}
	
	@Override
	protected void afterViewIsInitialized(View rootView) {
		amount = (TextView) rootView.findViewById(R.id.amount);
	}

	
}
