/*
 * Wraps the fragment_natinfs_dropdown layout: a LinearLayout root holding a category Spinner and a
 * searchText EditText. inflate builds the tree detached, attaches it to the parent on request, and
 * calls bind. bind finds both views by id and builds the binding only when both exist. A missing
 * one throws with its resource name.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class FragmentNatinfsDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner category;

  @NonNull
  public final EditText searchText;

  private FragmentNatinfsDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner category, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.category = category;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNatinfsDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNatinfsDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. Adding to it happens below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_natinfs_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNatinfsDropdownBinding bind(@NonNull View rootView) {
    int id;
    // category is searched first. If both views are absent, the exception names category, because
    // the break skips the searchText lookup.
    missingId: {
      id = R.id.category;
      Spinner category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException.
      return new FragmentNatinfsDropdownBinding((LinearLayout) rootView, category, searchText);
    }
    // id still holds whichever lookup returned null; getResourceName turns it into
    // package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
