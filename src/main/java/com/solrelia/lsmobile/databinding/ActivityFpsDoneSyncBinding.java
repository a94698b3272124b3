/*
 * View binding for the fps done sync layout: a RelativeLayout root with the list_item LinearLayout
 * and the txtNoFps TextView. inflate passes the inflated root to bind, which wraps all three or
 * throws NullPointerException naming the first missing id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityFpsDoneSyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final TextView txtNoFps;

  /**
   * Private, so only bind creates instances, after both children were found.
   */
  private ActivityFpsDoneSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout listItem, @NonNull TextView txtNoFps) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.txtNoFps = txtNoFps;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFpsDoneSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFpsDoneSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent provides layout parameters; the root is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fps_done_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFpsDoneSyncBinding bind(@NonNull View rootView) {
    int id;
    // list_item is checked before txtNoFps, so with both absent the message names list_item.
    missingId: {
      id = R.id.list_item;
      LinearLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.txtNoFps;
      TextView txtNoFps = ViewBindings.findChildViewById(rootView, id);
      if (txtNoFps == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; other root types throw ClassCastException.
      return new ActivityFpsDoneSyncBinding((RelativeLayout) rootView, listItem, txtNoFps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
