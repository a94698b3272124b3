/*
 * Turns the activity_update layout into a typed holder of its root LinearLayout and five required
 * children. The inflate overloads build the tree and defer to bind, which resolves every child id
 * under the root before calling the private constructor. All fields are final and set together, so
 * a returned binding never has a missing reference. A layout without one of the ids, or with
 * another root type, makes bind throw.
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

public final class ActivityUpdateBinding implements ViewBinding {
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

  private ActivityUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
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
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in the order errorText, iconStatus, lblStatus, updateButton, updateInfo. If,
      // say, lblStatus and updateInfo were both absent, id would still be lblStatus's id at the
      // break, so only that one is named in the exception.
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
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.updateInfo;
      TextView updateInfo = ViewBindings.findChildViewById(rootView, id);
      if (updateInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityUpdateBinding((LinearLayout) rootView, errorText, iconStatus, lblStatus,
          updateButton, updateInfo);
    }
    // getResourceName gives the id in package:type/entry form, so the message shows a name rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
