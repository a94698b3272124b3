/*
 * Binds precontrols_recap_fragment, whose root is a NonFocusingScrollView containing two TextViews
 * and a Switch. Both inflate overloads funnel into bind. bind finds description, switchView and
 * title in that order and builds the binding, or throws naming the first of them it could not
 * find.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.lsmobile.R;

public final class PrecontrolsRecapFragmentBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView title;

  private PrecontrolsRecapFragmentBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull TextView description, @NonNull Switch switchView, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.switchView = switchView;
    this.title = title;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NonFocusingScrollView type, so callers get the
   * scroll view without casting.
   */
  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrecontrolsRecapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrecontrolsRecapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving a parent while passing false to the inflater lets the layout params match that parent
    // without attaching. When attachToParent is true, the parent must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.precontrols_recap_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrecontrolsRecapFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // If description was found but switchView is missing, id is now R.id.switchView, so the
      // thrown message names switchView, not description.
      id = R.id.switchView;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PrecontrolsRecapFragmentBinding((NonFocusingScrollView) rootView, description,
          switchView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
