/*
 * Plays a one-time check-mark animation sized from the view's own width. The first layout pass
 * with a non-zero width sizes the circle, the check image and the rectangle, then starts a 700 ms
 * animation on the circle. When it ends, the circle is filled, the rectangle is shown and animated
 * for 800 ms, and the image is made visible. The image and rectangle are centred inside a square
 * of that width by equal top and left margins.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrelia.longform.R;
import com.solrelia.longform.widgets.WidgetCheckParts.Circle;
import com.solrelia.longform.widgets.WidgetCheckParts.CircleAngle;
import com.solrelia.longform.widgets.WidgetCheckParts.RectDist;
import com.solrelia.longform.widgets.WidgetCheckParts.Rectangle;

public class WidgetAnimOk extends LinearLayout {

	/**
	 * Width captured on the first useful layout; zero means the sizing and animation have not run
	 * yet, so a zero-width pass simply waits for the next one.
	 */
	private int mWidth;
	private ImageView mImgView;
	private Circle mCircle;
	private Rectangle mRectangle;
	private RectDist mRectDist;
	private CircleAngle circleAngle;


	private final float IMG_COEFF = (float) 0.60;
	private final float RECT_COEFF = (float) 0.60;
	private final int CIRCLE_ANIM_DUR = 700;
	private final int RECT_ANIM_DUR = 800;
	public WidgetAnimOk(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WidgetAnimOk(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.widget_layout, this);

		// Get circle, image and rectangle from widget_layout.xml
		mCircle = (Circle)findViewById(R.id.circle);
		mImgView = (ImageView)findViewById(R.id.check);
		mRectangle = (Rectangle)findViewById(R.id.rectangle);

		addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {

				if (mWidth != 0) return; // If the anim as already been played then we stop the event
				mWidth = getWidth() ;
				mCircle.setSize(mWidth);
				setImageSize();
				setRectangleSize();

				// Create and launch circleAngle animation
				circleAngle = new CircleAngle(mCircle, 360);
				circleAngle.setDuration(CIRCLE_ANIM_DUR);
				mCircle.startAnimation(circleAngle);

				circleAngle.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}

					@Override
					public void onAnimationRepeat(Animation arg0) {}

					@Override
					public void onAnimationEnd(Animation arg0) {

						mCircle.fillCircle();

						mRectangle.setVisibility(View.VISIBLE);
						// The rectangle animation receives 60% of the width, the same size the
						// rectangle was given, e.g. 120 px for a 200 px wide view.
						mRectDist = new RectDist(mRectangle, (int)(mWidth * RECT_COEFF));
						mRectDist.setDuration(RECT_ANIM_DUR);
						mRectangle.startAnimation(mRectDist);

						mImgView.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	private void setImageSize() {
		// For a 200 px wide view the image is 120 x 120 and both margins are (200 - 120) / 2 = 40,
		// which centres it.
		mImgView.getLayoutParams().width = (int)(mWidth * IMG_COEFF);
		mImgView.getLayoutParams().height = (int)(mWidth * IMG_COEFF);

		MarginLayoutParams marginParams = new MarginLayoutParams(mImgView.getLayoutParams());
		marginParams.topMargin = (int)((mWidth - (mWidth * IMG_COEFF)) / 2);
		marginParams.leftMargin = (int)((mWidth - (mWidth * IMG_COEFF)) / 2);
		// The margins only take effect through the new FrameLayout params, which copy both size
		// and margins, so these params are built for a FrameLayout parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);

		mImgView.setLayoutParams(layoutParams);
	}

	private void setRectangleSize() {
		mRectangle.getLayoutParams().width = (int)(mWidth * RECT_COEFF);
		mRectangle.getLayoutParams().height = (int)(mWidth * RECT_COEFF);
		// The rectangle also receives the unrounded float size, while its layout params hold the
		// truncated int.
		mRectangle.setSize(mWidth * RECT_COEFF);

		MarginLayoutParams marginParams = new MarginLayoutParams(mRectangle.getLayoutParams());
		marginParams.topMargin = (int)((mWidth - (mWidth * RECT_COEFF)) / 2);
		marginParams.leftMargin = (int)((mWidth - (mWidth * RECT_COEFF)) / 2);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);

		mRectangle.setLayoutParams(layoutParams);
	}
}
