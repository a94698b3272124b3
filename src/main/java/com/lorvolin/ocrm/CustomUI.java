/*
 * Groups the appearance settings for the cropping screen: stroke and circle opacities, circle
 * colors for the normal, selected and bad states, the tap-to-capture toast text, and the
 * backgrounds, text colors, labels and visibility of the rotate, validate and back buttons.
 */
package com.lorvolin.ocrm;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class CustomUI {
	public Integer strikeOpacity 				= 120;
	public Integer circleOpacity 				= 120;
	public Integer circleFillOpacity 			= 120;
	public Integer croppingBadCircleOpacity 	= 120;
	
	public String  toastTapToTakePicture 		= "Appuyer sur l'ecran pour prendre la photo";
	
	public int croppingCircleColor 				= Color.YELLOW;
	public int croppingSelectedCircleColor 		= Color.GREEN;
	public int croppingStrokeColor 				= Color.GREEN;
	public int croppingBadCircleColor 			= Color.RED;
	
	/**
	 * The drawables and color lists start as null and are set only when a caller assigns them.
	 */
	public Drawable rotButtonBackground 	 	= null;
	public Drawable rotButtonSrc 		 	 	= null;
	
	public Drawable validButtonBackground 		= null;
	public ColorStateList validButtonTextClolor = null;
	public String validButtonText 				= "Valid Crop";
	
	public Drawable backButtonBackground 		= null;
	public ColorStateList backButtonTextClolor 	= null;
	public String backButtonText 				= "Back";
	public boolean backButtonVisible 			= true;
}
