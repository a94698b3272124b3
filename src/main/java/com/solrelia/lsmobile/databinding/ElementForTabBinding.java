/*
 * Binds the element_for_tab layout, whose root is a LinearLayout, to a typed reference for its one
 * tvFragmentTitle TextView. Each inflate overload inflates the layout and passes the root to bind.
 * bind builds the binding only if that TextView is found and otherwise throws an error naming its
 * id.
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

public final class ElementForTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFragmentTitle;

  private ElementForTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFragmentTitle) {
    this.rootView = rootView;
    this.tvFragmentTitle = tvFragmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementForTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementForTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params, and addView below
    // attaches it on request, throwing if parent is null.
    View root = inflater.inflate(R.layout.element_for_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementForTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvFragmentTitle;
      // The assignment casts the result to TextView, so a view of another class with this id
      // throws ClassCastException, not the missing-view error.
      TextView tvFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentTitle == null) {
        break missingId;
      }

      // Also fails, with ClassCastException, if the root is not a LinearLayout.
      return new ElementForTabBinding((LinearLayout) rootView, tvFragmentTitle);
    }
    // Only one id is looked up, so a failure always names tvFragmentTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
