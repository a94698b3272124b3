/*
 * View binding for the custom camera layout, whose root FrameLayout is itself the container view,
 * so bind does no child lookups.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

public final class ActivityCustomCamera2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityCustomCamera2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCamera2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the root is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_custom_camera2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCamera2Binding bind(@NonNull View rootView) {
    // With no lookups, this explicit check is the only guard against a null root; it throws with
    // the parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the root are the same object; a root of another type throws
    // ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityCustomCamera2Binding((FrameLayout) rootView, container);
  }
}
