/*
 * Button whose label and background color come from the LSCustomBt styleable attributes in XML.
 * The color's channels are split once at init. The touch listener can then show a press by
 * redrawing the same color at alpha 50, and on release restore the full color with its original
 * alpha while firing this view's own click listener. setText changes the label after construction.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.R;

public class FormButtonLAPI extends LinearLayout {
	
	private String textPrm;
	/**
	 * This stays 0, which is fully transparent, when no attribute set is passed.
	 */
	private int backColorPrm;
	private TextView txt;
	private LinearLayout layout_2;
	private ColorDrawable color_2;
	private int red,blue,green,alpha;
	
	public FormButtonLAPI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public FormButtonLAPI(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	 
	private void init(AttributeSet attrs) {
		// Valeurs par défaut
		textPrm = "Contrôler AA111AA";
		if(attrs != null){
	    	TypedArray str = getContext().obtainStyledAttributes(attrs,R.styleable.LSCustomBt);
	    	textPrm = str.getString(R.styleable.LSCustomBt_text);
	    	backColorPrm = str.getColor(R.styleable.LSCustomBt_color, getResources().getColor(R.color.Black));
	    	// A TypedArray must be recycled once it has been read; the values needed are already
	    	// in fields.
	    	str.recycle();
		}

		inflate(getContext(), R.layout.gvs_button_lapi, this);	
		// Les composants du bouton ne prennent pas le focus
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Récupérer les composants du bouton
		txt = (TextView) findViewById(R.id.plate);
		layout_2 = (LinearLayout) findViewById(R.id.buttonLayout);
		red = Color.red(backColorPrm);
		blue = Color.blue(backColorPrm);
		green = Color.green(backColorPrm);
		alpha = Color.alpha(backColorPrm);
		txt.setText(textPrm);
		layout_2.setBackgroundColor(backColorPrm);
		
		layout_2.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					// For a backColorPrm of 0xFF336699 the pressed color is alpha 50 with red
					// 0x33, green 0x66 and blue 0x99; release restores alpha 0xFF.
					layout_2.setBackgroundColor(Color.argb(50, red, green, blue));
					// Consuming ACTION_DOWN is needed for ACTION_UP to reach this listener and
					// fire the click.
					return true;
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					layout_2.setBackgroundColor(Color.argb(alpha, red, green, blue));
					FormButtonLAPI.super.callOnClick();
				}
				return false;
			}
		});
	}
	
	public void setText(String str){
		txt.setText(str);
	}
}
