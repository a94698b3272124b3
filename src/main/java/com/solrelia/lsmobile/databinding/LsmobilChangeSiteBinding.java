/*
 * Wraps the lsmobil_change_site layout, whose LinearLayout root must contain one ListView with ID
 * siteList. The inflate overloads create the tree and pass it to bind. bind either returns the
 * binding or throws a NullPointerException naming the missing ID.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class LsmobilChangeSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView siteList;

  private LsmobilChangeSiteBinding(@NonNull LinearLayout rootView, @NonNull ListView siteList) {
    this.rootView = rootView;
    this.siteList = siteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsmobilChangeSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsmobilChangeSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.lsmobil_change_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsmobilChangeSiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, the check is one lookup; id is still set first so the error
      // path can report it.
      id = R.id.siteList;
      ListView siteList = ViewBindings.findChildViewById(rootView, id);
      if (siteList == null) {
        break missingId;
      }

      return new LsmobilChangeSiteBinding((LinearLayout) rootView, siteList);
    }
    // Reached only when siteList is absent from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
