/*
 * View binding for the drawer layout, whose root DrawerLayout holds a frame_container FrameLayout
 * and a left_drawer ListView. inflate passes the inflated root to bind, which finds both children
 * and returns an instance, or throws NullPointerException naming the first missing id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ListView leftDrawer;

  private ActivityDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout frameContainer,
      @NonNull ListView leftDrawer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.frameContainer = frameContainer;
    this.leftDrawer = leftDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attaching happens through addView when
    // requested, so a null parent works only with false.
    View root = inflater.inflate(R.layout.activity_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawerBinding bind(@NonNull View rootView) {
    // The root is itself the drawerLayout field, so drawerLayout and getRoot() return the same
    // object; casting before the lookups means a root of another type fails with
    // ClassCastException before any id is checked.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    // frame_container is looked up before left_drawer, which decides which id the error names when
    // both are absent.
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      return new ActivityDrawerBinding((DrawerLayout) rootView, drawerLayout, frameContainer,
          leftDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
