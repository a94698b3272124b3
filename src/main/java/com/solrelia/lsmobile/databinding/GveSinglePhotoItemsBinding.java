/*
 * Wraps the gve_single_photo_items layout, a LinearLayout root holding an ImageView and a
 * TextView, and exposes both children as public final fields. Either inflate overload ends in
 * bind, which finds each child by id and only then builds the binding, so every field is non-null.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveSinglePhotoItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDisplay;

  @NonNull
  public final TextView titleDisplay;

  private GveSinglePhotoItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDisplay, @NonNull TextView titleDisplay) {
    this.rootView = rootView;
    this.imageDisplay = imageDisplay;
    this.titleDisplay = titleDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveSinglePhotoItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no container layout params and is not attached; the caller
    // adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveSinglePhotoItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens separately below so it is not done
    // twice. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.gve_single_photo_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveSinglePhotoItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If image_display is missing, the method stops there and reports that id; title_display is
    // checked only after the image is found.
    missingId: {
      id = R.id.image_display;
      ImageView imageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imageDisplay == null) {
        break missingId;
      }

      id = R.id.title_display;
      TextView titleDisplay = ViewBindings.findChildViewById(rootView, id);
      if (titleDisplay == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new GveSinglePhotoItemsBinding((LinearLayout) rootView, imageDisplay, titleDisplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
