/*
 * Binds R.layout.gve_imputation, whose NonFocusingScrollView root holds a single required
 * FormDropDown. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * that one id and either returns the binding or throws a NullPointerException naming the id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.lsmobile.R;

public final class GveImputationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDropDown ResponsabilitePenaleRecherchee;

  private GveImputationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown ResponsabilitePenaleRecherchee) {
    this.rootView = rootView;
    this.ResponsabilitePenaleRecherchee = ResponsabilitePenaleRecherchee;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveImputationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveImputationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment, if requested, happens on the next lines
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.gve_imputation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveImputationBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labelled block has one exit, and id at the throw can only be
    // R.id.ResponsabilitePenaleRecherchee.
    missingId: {
      id = R.id.ResponsabilitePenaleRecherchee;
      FormDropDown ResponsabilitePenaleRecherchee = ViewBindings.findChildViewById(rootView, id);
      if (ResponsabilitePenaleRecherchee == null) {
        break missingId;
      }

      return new GveImputationBinding((NonFocusingScrollView) rootView,
          ResponsabilitePenaleRecherchee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
