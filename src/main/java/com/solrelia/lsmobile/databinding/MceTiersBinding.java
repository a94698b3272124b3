/*
 * Ties the mce_tiers layout to a binding object holding its scroll-view root and six form widgets:
 * a FormDropDown, three FormEditText fields and two FormLink fields. inflate creates the views and
 * always finishes by calling bind. bind can also be used alone on a root that was inflated
 * elsewhere. The binding is immutable once bind succeeds, and a layout lacking any of the six ids
 * makes bind throw rather than return a partial object.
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
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class MceTiersBinding implements ViewBinding {
  /**
   * Root of the whole layout; the six public fields are all its descendants found by id.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDropDown civility;

  @NonNull
  public final FormEditText firstName;

  @NonNull
  public final FormEditText maidenName;

  @NonNull
  public final FormLink role;

  @NonNull
  public final FormEditText surname;

  @NonNull
  public final FormLink type;

  private MceTiersBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown civility, @NonNull FormEditText firstName,
      @NonNull FormEditText maidenName, @NonNull FormLink role, @NonNull FormEditText surname,
      @NonNull FormLink type) {
    this.rootView = rootView;
    this.civility = civility;
    this.firstName = firstName;
    this.maidenName = maidenName;
    this.role = role;
    this.surname = surname;
    this.type = type;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceTiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the layout is created detached, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is used only for layout params here; attachment happens
    // separately, so that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.mce_tiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceTiersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from civility through type, so the order decides which id is reported when
    // several are absent. For example, if both role and type are missing, only role appears in the
    // error.
    missingId: {
      id = R.id.civility;
      FormDropDown civility = ViewBindings.findChildViewById(rootView, id);
      if (civility == null) {
        break missingId;
      }

      id = R.id.firstName;
      FormEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.maidenName;
      FormEditText maidenName = ViewBindings.findChildViewById(rootView, id);
      if (maidenName == null) {
        break missingId;
      }

      id = R.id.role;
      FormLink role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.surname;
      FormEditText surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.type;
      FormLink type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a NonFocusingScrollView; any other
      // root type raises ClassCastException here.
      return new MceTiersBinding((NonFocusingScrollView) rootView, civility, firstName, maidenName,
          role, surname, type);
    }
    // Throws NullPointerException rather than returning null, so callers never receive a binding
    // with an unset field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
