/*
 * Wraps the generic_itemview layout, a LinearLayout root holding a TextView with id
 * list_header_text. inflate builds the tree detached, adds it to the parent when asked, and passes
 * it to bind. bind finds the TextView or throws an exception naming the missing id.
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

public final class GenericItemviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the snake_case id list_header_text under the camelCase field name.
   */
  @NonNull
  public final TextView listHeaderText;

  private GenericItemviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listHeaderText) {
    this.rootView = rootView;
    this.listHeaderText = listHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericItemviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The later addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.generic_itemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericItemviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before the lookup so the failure path can report which id was absent.
      id = R.id.list_header_text;
      TextView listHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new GenericItemviewBinding((LinearLayout) rootView, listHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
