/*
 * View binding for the two-drawer layout: the root DrawerLayout, also exposed as gvfDrawerLayout,
 * holds frame_container plus the left_drawer and right_drawer ListViews. inflate hands the
 * inflated root to bind. bind returns an instance only when all three children are found, and
 * otherwise throws NullPointerException naming the first missing id.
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

public final class ActivityDrawerDoubleBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final DrawerLayout gvfDrawerLayout;

  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final ListView rightDrawer;

  private ActivityDrawerDoubleBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull DrawerLayout gvfDrawerLayout,
      @NonNull ListView leftDrawer, @NonNull ListView rightDrawer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.gvfDrawerLayout = gvfDrawerLayout;
    this.leftDrawer = leftDrawer;
    this.rightDrawer = rightDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawerDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawerDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent gives layout parameters; the root is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_drawer_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawerDoubleBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is frame_container, left_drawer, right_drawer; the first miss leaves id on that
    // view for the message.
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root is cast after the frame_container lookup, so a non-DrawerLayout root missing that
      // child reports the missing id and otherwise fails here with ClassCastException;
      // gvfDrawerLayout and getRoot() are the same object.
      DrawerLayout gvfDrawerLayout = (DrawerLayout) rootView;

      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.right_drawer;
      ListView rightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawer == null) {
        break missingId;
      }

      return new ActivityDrawerDoubleBinding((DrawerLayout) rootView, frameContainer,
          gvfDrawerLayout, leftDrawer, rightDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
