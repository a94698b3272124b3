/*
 * Builds toasts with custom layouts on a CustomToast. The public helpers pick a layout (text only,
 * or text with a left icon) and a duration that defaults to LENGTH_LONG, then delegate to make.
 * The toast comes back unshown, so the caller must call show().
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solrelia.lsmobile.R;

public final class ToastHelper
{
	public static Toast whithLeftIcon(FragmentActivity activity, Drawable icon, String text) {
		return make(activity, R.layout.toast_left_icon, icon, text, Toast.LENGTH_LONG, null, null);
	}
	
	public static Toast whithLeftIcon(FragmentActivity activity, Drawable icon, String text, int duration) {
		return make(activity, R.layout.toast_left_icon, icon, text, duration, null, null);
	}

	public static Toast withText(FragmentActivity activity, String text) {
		return make(activity, R.layout.toast_simple, null, text, Toast.LENGTH_LONG, null, null);
	}
	
	public static Toast withText(FragmentActivity activity, String text, int duration) {
		return make(activity, R.layout.toast_simple, null, text, duration, null, null);
	}
	
	/**
	 * Inflates the layout, sets the text, then either hides or fills the picture view before
	 * attaching the view and duration.
	 */
	private static Toast make(Context context, int layoutId, Drawable icon, String text, int duration, Drawable actionIcon, String actionText)
	{
        Toast toast = new CustomToast(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutId, null);
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(text);
        ImageView iv = (ImageView) v.findViewById(R.id.picture);
        // A layout without a picture view is tolerated only when no icon is given; with an icon
        // the layout must contain the picture view.
        if(icon == null) {
        	if( iv != null ) {
        		iv.setVisibility(View.GONE); 
        	}
        } else {
        	iv.setVisibility(View.VISIBLE);
        	iv.setImageDrawable(icon);	
        }
        
        toast.setView(v);
        // This goes through CustomToast.setDuration, so a value of 2 or more is read as seconds
        // and extends the display by re-showing.
        toast.setDuration(duration);
		
        return toast;
	}
}
