/*
 * Holds typed references to the sync screen: a RelativeLayout root with six required children,
 * including an ads image and layout, a sync button, a list container, a nested ScrollView and a
 * text view. inflate builds the layout and passes its root to bind. bind finds the children by id
 * in a fixed order and throws naming the first absent one, so the constructor runs only when all
 * six exist.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivitySyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adsImage;

  /**
   * A RelativeLayout found by id under the root, so it is a separate object from rootView even
   * though both have the same type.
   */
  @NonNull
  public final RelativeLayout adsLayout;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final LinearLayout listItem;

  /**
   * A ScrollView found by id beneath the root, unlike layouts where the root itself is the scroll
   * view.
   */
  @NonNull
  public final ScrollView scrollSync;

  @NonNull
  public final TextView txtSync;

  /**
   * Private, so bind is the only caller, and it passes only views that it found.
   */
  private ActivitySyncBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImage,
      @NonNull RelativeLayout adsLayout, @NonNull Button btnSync, @NonNull LinearLayout listItem,
      @NonNull ScrollView scrollSync, @NonNull TextView txtSync) {
    this.rootView = rootView;
    this.adsImage = adsImage;
    this.adsLayout = adsLayout;
    this.btnSync = btnSync;
    this.listItem = listItem;
    this.scrollSync = scrollSync;
    this.txtSync = txtSync;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root, not parent, which is the view bind must
    // search; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so when several views are absent the error names ads_image if it is among
      // them.
      id = R.id.ads_image;
      ImageView adsImage = ViewBindings.findChildViewById(rootView, id);
      if (adsImage == null) {
        break missingId;
      }

      id = R.id.ads_layout;
      RelativeLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.btnSync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.list_item;
      LinearLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.scrollSync;
      ScrollView scrollSync = ViewBindings.findChildViewById(rootView, id);
      if (scrollSync == null) {
        break missingId;
      }

      id = R.id.txtSync;
      TextView txtSync = ViewBindings.findChildViewById(rootView, id);
      if (txtSync == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivitySyncBinding((RelativeLayout) rootView, adsImage, adsLayout, btnSync,
          listItem, scrollSync, txtSync);
    }
    // id holds the id that was just found missing, and getResourceName reports it in
    // "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
