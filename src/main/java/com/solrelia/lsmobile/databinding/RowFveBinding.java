/*
 * Binds the row_fve layout: a FrameLayout root with three text views and one image view, each
 * required and held as a non-null reference. The inflate overloads inflate that layout and pass
 * its root to bind. bind checks each child by ID in turn and throws, naming the first missing one,
 * before constructing anything.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class RowFveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final TextView immat;

  @NonNull
  public final TextView make;

  private RowFveBinding(@NonNull FrameLayout rootView, @NonNull TextView datetime,
      @NonNull ImageView imgMenu, @NonNull TextView immat, @NonNull TextView make) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.imgMenu = imgMenu;
    this.immat = immat;
    this.make = make;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root without container layout params, so its XML size attributes do
   * not apply until it is added to a parent.
   */
  @NonNull
  public static RowFveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never lets the inflater attach, so bind receives the row root, and the parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.row_fve, parent, false);
    // Needs a non-null parent here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFveBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id naming it. If datetime and imgMenu are found but immat is
    // not, the message names immat.
    missingId: {
      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.immat;
      TextView immat = ViewBindings.findChildViewById(rootView, id);
      if (immat == null) {
        break missingId;
      }

      id = R.id.make;
      TextView make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout, otherwise this cast throws
      // ClassCastException.
      return new RowFveBinding((FrameLayout) rootView, datetime, imgMenu, immat, make);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
