/*
 * Binds gvs_check_plate_with_cam, a RelativeLayout root holding two FrameLayouts, bottomPart and
 * cameraContainer. inflate creates the tree and calls bind. bind requires both ids and otherwise
 * throws, naming the missing one's resource.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsCheckPlateWithCamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomPart;

  @NonNull
  public final FrameLayout cameraContainer;

  private GvsCheckPlateWithCamBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomPart, @NonNull FrameLayout cameraContainer) {
    this.rootView = rootView;
    this.bottomPart = bottomPart;
    this.cameraContainer = cameraContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsCheckPlateWithCamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsCheckPlateWithCamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does the attaching, so bind always gets the layout root; attachToParent true
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.gvs_check_plate_with_cam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsCheckPlateWithCamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // bottom_part is checked before camera_container, so when both are missing the message names
    // bottom_part.
    missingId: {
      id = R.id.bottom_part;
      FrameLayout bottomPart = ViewBindings.findChildViewById(rootView, id);
      if (bottomPart == null) {
        break missingId;
      }

      id = R.id.camera_container;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after both lookups
      // succeed.
      return new GvsCheckPlateWithCamBinding((RelativeLayout) rootView, bottomPart, cameraContainer);
    }
    // id holds the lookup that failed; getResourceName turns it into the package:id/name text used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
