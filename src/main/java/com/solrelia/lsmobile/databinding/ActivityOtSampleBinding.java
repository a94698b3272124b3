/*
 * Binds a layout with a RelativeLayout root and three views with IDs: camera_button, sc and tv.
 * Callers inflate through either overload or wrap an existing view with bind. bind checks the IDs
 * in that order and returns a binding only when all three resolve. Otherwise it throws a
 * NullPointerException for the first missing one.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityOtSampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cameraButton;

  @NonNull
  public final ScrollView sc;

  @NonNull
  public final TextView tv;

  /**
   * Private, so bind is the only way to build an instance, and it passes arguments only after each
   * lookup returned non-null.
   */
  private ActivityOtSampleBinding(@NonNull RelativeLayout rootView, @NonNull Button cameraButton,
      @NonNull ScrollView sc, @NonNull TextView tv) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.sc = sc;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false and the explicit addView below
    // does any attaching.
    View root = inflater.inflate(R.layout.activity_ot_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtSampleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ID camera_button maps to the camelCase field cameraButton, while sc and tv keep their
      // names as fields.
      id = R.id.camera_button;
      Button cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.sc;
      ScrollView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      // Last of the three checks. A null here leaves id equal to R.id.tv for the error path.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout; it throws ClassCastException
      // otherwise.
      return new ActivityOtSampleBinding((RelativeLayout) rootView, cameraButton, sc, tv);
    }
    // For example, if sc is absent, camera_button was already found, so id equals R.id.sc and the
    // message ends in id/sc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
