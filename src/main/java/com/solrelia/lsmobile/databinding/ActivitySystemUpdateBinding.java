/*
 * Holds typed references to the system update layout: a LinearLayout root with five required
 * children, namely an error text, a status icon, a status label, an update button and an info
 * text. inflate builds the layout and passes its root to bind. bind finds the children by id in a
 * fixed order and throws a NullPointerException naming the first absent one, so every field of an
 * instance is non-null.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivitySystemUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateInfo;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private ActivitySystemUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
      @NonNull ImageView iconStatus, @NonNull TextView lblStatus, @NonNull Button updateButton,
      @NonNull TextView updateInfo) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.iconStatus = iconStatus;
    this.lblStatus = lblStatus;
    this.updateButton = updateButton;
    this.updateInfo = updateInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the caller to place getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the layout root; on the attach path, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_system_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first: if errorText and updateInfo are both absent, the message names errorText.
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.iconStatus;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.updateButton;
      // The lookup result is cast to Button, so a view with this id but another class throws
      // ClassCastException instead of the missing-view error.
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.updateInfo;
      TextView updateInfo = ViewBindings.findChildViewById(rootView, id);
      if (updateInfo == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivitySystemUpdateBinding((LinearLayout) rootView, errorText, iconStatus,
          lblStatus, updateButton, updateInfo);
    }
    // id still holds the id of the missing view, converted to its "package:type/entry" resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
