/*
 * Wraps the mce_row_list_separator layout in typed references to its LinearLayout root and its
 * four required children (two TextViews, an ImageView and an ImageButton). Both inflate overloads
 * build the view tree and hand it to bind. bind looks up each child by id and either returns a
 * finished binding or throws, naming the first id it could not find. The fields are final, so a
 * binding keeps the views it was built with.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class MceRowListSeparatorBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, whose return type is narrowed from
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView text1;

  private MceRowListSeparatorBinding(@NonNull LinearLayout rootView, @NonNull TextView counter,
      @NonNull ImageView icon, @NonNull ImageButton imageButton, @NonNull TextView text1) {
    this.rootView = rootView;
    this.counter = counter;
    this.icon = icon;
    this.imageButton = imageButton;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MceRowListSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceRowListSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the view is
    // added by hand below; passing attachToParent true with a null parent therefore fails on
    // addView.
    View root = inflater.inflate(R.layout.mce_row_list_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceRowListSeparatorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the missing view's
    // id. For example, if counter is found but icon is not, the exception message ends in id/icon
    // and text1 is never checked.
    missingId: {
      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new MceRowListSeparatorBinding((LinearLayout) rootView, counter, icon, imageButton,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
