/*
 * Keeps a toast visible past the platform's long duration by re-showing it every second from a
 * countdown timer.
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

public class CustomToast extends Toast
{
	boolean mShowing = false;
	int mDuration = 2;
	
	public CustomToast(Context context) {
		super(context);
	}
	
	/**
	 * Below 2 the value is a platform constant; from 2 up it counts seconds, e.g. 5 sets
	 * LENGTH_LONG and a 3000 ms re-show timer.
	 */
	public void setDuration(int duration) {
		super.setDuration((duration < 2) ? duration : Toast.LENGTH_LONG);
		mDuration = duration;
	}
	
	public void show()
	{
		super.show();
		// The timer's own re-shows come back through here, and the flag stops each of them from
		// starting another timer.
		if( mShowing ) {
			return;
		}
		mShowing = true;
		
		final Toast thisToast = this;
		new CountDownTimer((mDuration - 2) * 1000, 1000) { // re-show every second for the time beyond the first 2 seconds
			public void onTick(long millisUntilFinished) {
				thisToast.show();
			}

			public void onFinish() {
				thisToast.show();
				mShowing = false;
			}
		}.start();
	}
}
