/*
 * Shows a tip as a full-screen translucent dialog anchored to the bottom of the window, with a
 * highlight image, a title, an optional description, a checkbox and one button. Every constructor
 * that builds content goes through baseTopRightTips, which inflates the layout, fills the views
 * and wires dismissal. withTopAndLeftPositionTips then moves the highlight image to given pixel
 * coordinates. mFingerToLeft and mCustomLayout must be set before baseTopRightTips runs, because
 * it reads them while building views. On any dismissal the checkbox state is written to the
 * optional RWSetting.
 */
package com.solrelia.lsmobile.utils.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;

public class TipsDialog extends Dialog {

	/**
	 * Assigned by baseTopRightTips, so constructors that adjust its bottom margin must call that
	 * first.
	 */
	private LinearLayout mInfoLayout;
	/**
	 * Read only inside baseTopRightTips; when true, the highlight image is rotated -90 degrees.
	 */
	private boolean mFingerToLeft     = false;
	/**
	 * Boxed so that null means no extra layout is added; the int constructor arguments autobox
	 * into it.
	 */
	private Integer mCustomLayout;
	private CheckBox mCheckBoxReshow;
	/**
	 * Receives the checkbox value when the dialog is dismissed; when null, nothing is stored.
	 */
	private Settings.RWSetting mToReshow;

	public TipsDialog(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		baseTopRightTips(ImageHighlight, title, desctipion, reshow, actionButtonw, null);
	}

	public TipsDialog(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, int top, int left, boolean hasNavigationBar) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		withTopAndLeftPositionTips(activity, ImageHighlight, title, desctipion, reshow, actionButtonw, null, top, left, hasNavigationBar);
	}

	public TipsDialog(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, Settings.RWSetting paramReshow) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		baseTopRightTips(ImageHighlight, title, desctipion, reshow, actionButtonw, paramReshow);
	}

	public TipsDialog(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, Settings.RWSetting paramReshow, int top, int left, boolean hasNavigationBar) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		withTopAndLeftPositionTips(activity, ImageHighlight, title, desctipion, reshow, actionButtonw, paramReshow, top, left, hasNavigationBar);
	}

	public TipsDialog(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, Settings.RWSetting paramReshow, int top, int left, boolean hasNavigationBar, boolean rotate, int customLayout) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Both fields are assigned before the layout is built, because baseTopRightTips reads them
		// while creating the views.
		mFingerToLeft = rotate;
		mCustomLayout = customLayout;
		withTopAndLeftPositionTips(activity, ImageHighlight, title, desctipion, reshow, actionButtonw, paramReshow, top, left, hasNavigationBar);
	}

	public TipsDialog(Activity activity, String title, String reshow, String actionButtonw, Settings.RWSetting paramReshow, int customLayout, int relativeMarginBottomDp) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mCustomLayout = customLayout;
		// A null description leaves the description view's text untouched; the view is hidden just
		// below.
		baseTopRightTips(null, title, null, reshow, actionButtonw, paramReshow);

		// Update infolayout margin
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mInfoLayout.getLayoutParams();
		// Adds to the existing bottom margin and zeroes the other three; for example, 20px plus
		// 10dp at density 2 gives 40px.
		mlp.setMargins(0, 0, 0, (int) (mlp.bottomMargin + ScreenDimensions.pxFromDp(getContext(), relativeMarginBottomDp)));

		// Remove Finger and description
		ImageView stamp = (ImageView) findViewById(R.id.tipsImageHighlight);
		if (stamp != null) {
			stamp.setVisibility(View.GONE);
		}
		TextView description = (TextView) findViewById(R.id.tipsTextDescription);
		if (description != null) {
			description.setVisibility(View.GONE);
		}
	}



	/**
	 * Builds no content and sets no dismiss listener, so onDismiss is never triggered through this
	 * path.
	 */
	public TipsDialog(android.content.Context context, int theme) {
		super(context, theme);
	}



	protected TipsDialog(android.content.Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void baseTopRightTips(Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, Settings.RWSetting paramReshow) {
		mToReshow = paramReshow;
		setContentView(R.layout.tips_dialog);

		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// Uses a height from ScreenDimensions instead of MATCH_PARENT, so the window covers the
		// value that helper reports.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenDimensions.getFullScreenHeight());

		ImageView stamp          = (ImageView) findViewById(R.id.tipsImageHighlight);
		TextView mTitle          = (TextView) findViewById(R.id.tipsTextTitle);
		TextView mDescription    = (TextView) findViewById(R.id.tipsTextDescription);
		mCheckBoxReshow          = (CheckBox) findViewById(R.id.tipsCheckboxReshow);
		Button mButton           = (Button) findViewById(R.id.tipsButtonOK);
		RelativeLayout mainLayout= (RelativeLayout) findViewById(R.id.customLayout);

		// Inflating with a null parent ignores the root's XML layout params, and the root must be
		// a LinearLayout or the cast fails.
		if (mCustomLayout != null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout customLayout = (LinearLayout) inflater.inflate(mCustomLayout, null);
			mainLayout.addView(customLayout);
		}

		if (mFingerToLeft) {
			stamp.setRotation(-90);
		}

		if (ImageHighlight != null) {
			stamp.setImageDrawable(ImageHighlight);
		}
		mTitle.setText(title);
		if (desctipion != null) {
			mDescription.setText(desctipion);
		}
		// The checkbox text is set even when reshow is null.
		mCheckBoxReshow.setText(reshow);
		mButton.setText(actionButtonw);

		mInfoLayout = (LinearLayout) findViewById(R.id.infoLayout);

		// The button only dismisses; the setting is saved in the dismiss listener, so an outside
		// touch or back press saves the checkbox too.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				TipsDialog.this.onDismiss();
			}
		});
	}

	/**
	 * Runs from the dismiss listener and writes only when both a setting and the checkbox exist.
	 */
	public void onDismiss() {
		if (mToReshow != null && mCheckBoxReshow != null) {
			mToReshow.setValue(mCheckBoxReshow.isChecked());
		}
	}

	private void withTopAndLeftPositionTips(Activity activity, Drawable ImageHighlight, String title, String desctipion, String reshow, String actionButtonw, Settings.RWSetting paramReshow, int top, int left, boolean hasNavigationBar) {
		mToReshow = paramReshow;
		baseTopRightTips(ImageHighlight, title, desctipion, reshow, actionButtonw, paramReshow);

		ImageView stamp = (ImageView) findViewById(R.id.tipsImageHighlight);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels as a float, and the cast truncates them.
		int fingerTips = (int) activity.getResources().getDimension(R.dimen.size_finger_tips);

		// The image is placed in absolute pixels inside its parent and shifted down by the finger
		// size; for example, top 300 with a 48px dimension gives y 348.
		stamp.setX(left);
		stamp.setY(top + fingerTips);

		// Fresh RelativeLayout params carry no rules, so any placement rules from the XML are
		// dropped and only setX/setY position the image.
		stamp.setLayoutParams(layoutParams);

		if (hasNavigationBar) {
			// Update infolayout margin
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mInfoLayout.getLayoutParams();
			// Adds 57 dp to the existing bottom margin of the info block.
			mlp.setMargins(0, 0, 0, (int) (mlp.bottomMargin + ScreenDimensions.pxFromDp(getContext(), 57)));
		}
	}

	/**
	 * Sleeps on a background thread, then shows the dialog on the main thread in onPostExecute. An
	 * interrupted sleep shows the dialog early. A BadTokenException is swallowed, so the tip is
	 * simply not shown if the window is gone. execute() uses AsyncTask's shared serial executor,
	 * so other queued tasks lengthen the delay.
	 */
	public void showWithDelay(final int delaiMS) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(delaiMS);
				} catch (InterruptedException ex) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				try {
					show();
				} catch (WindowManager.BadTokenException ex) {
				}
			}
		}.execute();
	}
}
