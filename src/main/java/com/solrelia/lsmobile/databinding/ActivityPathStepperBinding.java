/*
 * Holds typed references to the path stepper screen: a RelativeLayout root holding a NavigationBar
 * and a FrameLayout container. inflate builds the layout and passes its root to bind. bind finds
 * bottom_bar and then frame_container, throwing with the resource name of the first one that is
 * absent, so the constructor runs only when both exist.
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

import com.solrelia.longform.navigation.NavigationBar;
import com.solrelia.lsmobile.R;

public final class ActivityPathStepperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the custom NavigationBar; the generic lookup result is cast to this type, so a view
   * with this id but a different class fails with ClassCastException.
   */
  @NonNull
  public final NavigationBar bottomBar;

  @NonNull
  public final FrameLayout frameContainer;

  private ActivityPathStepperBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationBar bottomBar, @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPathStepperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPathStepperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the layout root, not parent; when attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_path_stepper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPathStepperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names bottom_bar, not
      // frame_container.
      id = R.id.bottom_bar;
      NavigationBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityPathStepperBinding((RelativeLayout) rootView, bottomBar, frameContainer);
    }
    // id holds the id whose lookup just failed, and it is converted to its "package:type/entry"
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
