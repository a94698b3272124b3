/*
 * Binds the gvs_menu_tickets layout, whose RelativeLayout root holds a single ListView, to typed
 * references. Both inflate methods end in bind, which looks up the list by ID and throws if it is
 * absent, so a built instance always has both the root and the list.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsMenuTicketsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView menulist;

  private GvsMenuTicketsBinding(@NonNull RelativeLayout rootView, @NonNull ListView menulist) {
    this.rootView = rootView;
    this.menulist = menulist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsMenuTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsMenuTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters but never attaches there; the root is added by
    // hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gvs_menu_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsMenuTicketsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menulist;
      ListView menulist = ViewBindings.findChildViewById(rootView, id);
      if (menulist == null) {
        break missingId;
      }

      return new GvsMenuTicketsBinding((RelativeLayout) rootView, menulist);
    }
    // Reached only when the list lookup breaks out; id still names that view, giving a readable
    // resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
