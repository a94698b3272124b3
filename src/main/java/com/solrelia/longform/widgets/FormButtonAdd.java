/*
 * Custom add button that inflates its layout into itself and keeps its child views from taking
 * focus. A touch listener on the inner layout drives both the pressed look and the click. A press
 * darkens the background with translucent black. Release clears it and fires this view's own click
 * listener through callOnClick, so callers attach an ordinary OnClickListener to the
 * FormButtonAdd.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.R;

public class FormButtonAdd extends LinearLayout {
	
	TextView txt;
	LinearLayout buttonLayout;
	ImageView imgAdd;
	
	public FormButtonAdd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FormButtonAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public FormButtonAdd(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.widget_button_add, this);		
		// Les composants du bouton ne prennent pas le focus
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Récupérer les composants du bouton
		txt = (TextView) findViewById(R.id.textButton);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		buttonLayout.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					// An alpha of 50 out of 255 lays about 20% black over the layout while it is
					// held.
					buttonLayout.setBackgroundColor(Color.argb(50, 0, 0, 0));
					// Returning true on ACTION_DOWN claims the gesture; without it the listener
					// would not get the following ACTION_UP, and no click would fire.
					return true;
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					buttonLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
					// This calls the View callOnClick of the outer button, not of the touched
					// inner layout, so a listener set on FormButtonAdd is the one that runs.
					FormButtonAdd.super.callOnClick();
				}
				return false;
			} 
		});
	}
}
