/*
 * View binding for the gve layout: a RelativeLayout root with a bottom_bar NavigationBar and a
 * frame_container FrameLayout. inflate passes the inflated root to bind, which wraps the three
 * views or throws NullPointerException naming the first missing id.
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

public final class ActivityGveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavigationBar bottomBar;

  @NonNull
  public final FrameLayout frameContainer;

  private ActivityGveBinding(@NonNull RelativeLayout rootView, @NonNull NavigationBar bottomBar,
      @NonNull FrameLayout frameContainer) {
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
  public static ActivityGveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent provides layout parameters; the root is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGveBinding bind(@NonNull View rootView) {
    int id;
    // bottom_bar is checked first; findChildViewById's result is typed as NavigationBar by
    // inference, so a view of another type under that id fails with ClassCastException.
    missingId: {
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

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityGveBinding((RelativeLayout) rootView, bottomBar, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
