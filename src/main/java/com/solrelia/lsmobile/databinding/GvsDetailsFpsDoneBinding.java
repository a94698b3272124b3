/*
 * Binds the gvs_details_fps_done layout with the same structure as GvsDetailsBinding. inflate
 * builds the tree and bind checks for the TextView under R.id.details. It then returns a binding
 * holding that view and the LinearLayout root, or throws a NullPointerException that names the
 * missing ID.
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

public final class GvsDetailsFpsDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView details;

  private GvsDetailsFpsDoneBinding(@NonNull LinearLayout rootView, @NonNull TextView details) {
    this.rootView = rootView;
    this.details = details;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsDetailsFpsDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsDetailsFpsDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attachToRoot stays false so the
    // inflater returns the layout root itself, and attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.gvs_details_fps_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsDetailsFpsDoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, for
      // example a root taken from another layout that also contains a details view.
      return new GvsDetailsFpsDoneBinding((LinearLayout) rootView, details);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
