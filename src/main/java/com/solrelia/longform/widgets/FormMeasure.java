package com.solrelia.longform.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.views.WidgetWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;

/**
 * A measure bound to the ModelWrapper of a measure model: its value (ValeurProxy) and its time
 * (DateHeure) are typed in, its bounds (min, max) are shown, and the unit label is given by setUnit.
 */
public class FormMeasure extends WidgetWrapper {

	private FormEditText value;
	private FormDateTime dateHeure;
	private FormText minText, maxText;
	private TextView unit;

	public FormMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void afterViewIsInitialized(View rootView) {
		value = (FormEditText) rootView.findViewById(R.id.Valeur);
		dateHeure = (FormDateTime) rootView.findViewById(R.id.DateHeure);
		minText = (FormText) rootView.findViewById(R.id.minText);
		maxText = (FormText) rootView.findViewById(R.id.maxText);
		unit = (TextView) rootView.findViewById(R.id.Unite);
		value.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		value.getEditText().setGravity(Gravity.RIGHT);
	}

	/**
	 * The inner widgets are bound to the measure's own fields, so they read and write the model
	 * themselves; setValue below has nothing to do.
	 */
	@Override
	protected void afterModelIsSet() {
		ModelWrapper measure = (ModelWrapper) fieldWrapper;
		value.setFieldWrapper(measure.getChildWrapper("ValeurProxy"));
		dateHeure.setFieldWrapper(measure.getChildWrapper("DateHeure"));
		minText.setFieldWrapper(measure.getChildWrapper("min"));
		maxText.setFieldWrapper(measure.getChildWrapper("max"));
	}

	public void setUnit(String unitLabel) {
		unit.setText(unitLabel);
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_measure;
	}

	@Override
	protected void setValue(Object newValue) {
	}
}
