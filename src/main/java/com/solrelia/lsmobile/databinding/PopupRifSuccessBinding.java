/*
 * Wraps the popup_rif_success layout, a LinearLayout root holding two TextViews, and hands out
 * typed references to them. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up check_icon, then message, and either builds the object or throws, naming the first
 * id it could not find.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class PopupRifSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkIcon;

  @NonNull
  public final TextView message;

  /**
   * Private, so instances come only from bind, and only after every child lookup has succeeded;
   * the fields are therefore never null.
   */
  private PopupRifSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView checkIcon,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRifSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRifSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but attach is false here. Adding is done below only
    // when asked, and a true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.popup_rif_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRifSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    missingId: {
      id = R.id.check_icon;
      TextView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new PopupRifSuccessBinding((LinearLayout) rootView, checkIcon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
