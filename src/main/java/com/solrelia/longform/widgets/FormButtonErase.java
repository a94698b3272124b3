/*
 * Erase button built like the add button. It inflates its layout, blocks focus on its children,
 * and turns a press and release on the inner layout into a darkened look and then a call to this
 * view's own click listener. Its icon is a TextView whose glyph comes from an icon font loaded
 * through FontManager, so the icon draws as intended only once that typeface is applied.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.FontManager;

public class FormButtonErase extends LinearLayout {
	
	TextView txt,icon;
	LinearLayout buttonLayout;
	
	public FormButtonErase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FormButtonErase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public FormButtonErase(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.widget_button_erase, this);		
		// Les composants du bouton ne prennent pas le focus
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Récupérer les composants du bouton
		txt = (TextView) findViewById(R.id.textButton);
		icon = (TextView) findViewById(R.id.iconErase);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		Typeface tf = FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf");
		// The icon TextView draws its text with the font's glyphs, so the layout's icon text
		// depends on this typeface.
		icon.setTypeface(tf);
		buttonLayout.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					buttonLayout.setBackgroundColor(Color.argb(50, 0, 0, 0));
					// Consuming ACTION_DOWN is what lets the listener see ACTION_UP, where the
					// click is fired; other actions return false.
					return true;
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					// An alpha of 0 clears the press tint back to fully transparent.
					buttonLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
					FormButtonErase.super.callOnClick();
				}
				return false;
			}
		});
	}
}
