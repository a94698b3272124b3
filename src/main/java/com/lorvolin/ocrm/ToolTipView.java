/*
 * Full-screen activity that shows the tooltip image held by the PictureTaker singleton and closes
 * when the image is tapped.
 */
package com.lorvolin.ocrm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvolin.picturetaker.R;

public class ToolTipView extends Activity {
	/* View */
	private ImageView m_tooltip_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			System.out.println("PictureTakerActivity");
					setContentView(R.layout.tooltip_layout);
	
					m_tooltip_view = (ImageView) findViewById(R.id.tooltipView);
					Drawable drawable = PictureTaker.getInstance().getTooltipDrawable();
					m_tooltip_view.setImageDrawable(drawable);
	
					m_tooltip_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Returns RESULT_OK with an intent that targets PictureTakerActivity
							// and disables the transition animation, then finishes.
							Intent intent= new Intent(ToolTipView.this, PictureTakerActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
