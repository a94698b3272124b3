/*
 * Holds typed references to a tabbed screen: a LinearLayout root holding a Material TabLayout and
 * an androidx ViewPager. inflate builds the layout and passes its root to bind. bind finds
 * tabFpsDone and then viewPager, throwing with the resource name of the first that is absent, so
 * the constructor runs only when both exist.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrelia.lsmobile.R;

public final class ActivityTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is cast to the Material TabLayout, so a view with this id but another class
   * throws ClassCastException.
   */
  @NonNull
  public final TabLayout tabFpsDone;

  /**
   * The androidx ViewPager found by id beneath the root.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabFpsDone,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabFpsDone = tabFpsDone;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the layout root rather than parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names tabFpsDone.
      id = R.id.tabFpsDone;
      TabLayout tabFpsDone = ViewBindings.findChildViewById(rootView, id);
      if (tabFpsDone == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityTabLayoutBinding((LinearLayout) rootView, tabFpsDone, viewPager);
    }
    // id holds the id whose lookup just failed, reported by its "package:type/entry" resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
