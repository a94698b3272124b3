/*
 * Wraps the views of the mce_vehicule_registration layout: two FormDate widgets and two
 * FormEditText widgets under a NonFocusingScrollView root. Both inflate overloads inflate the
 * layout and hand its root to bind. bind looks up each required view once, in a fixed order, and
 * either builds the binding or throws on the first view that is absent. The fields are set only in
 * the private constructor, so a binding's references do not change after bind returns.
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
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;

public final class MceVehiculeRegistrationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate deliveryDate;

  @NonNull
  public final FormDate mecDate;

  @NonNull
  public final FormEditText organism;

  @NonNull
  public final FormEditText registrationNumber;

  private MceVehiculeRegistrationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDate deliveryDate, @NonNull FormDate mecDate, @NonNull FormEditText organism,
      @NonNull FormEditText registrationNumber) {
    this.rootView = rootView;
    this.deliveryDate = deliveryDate;
    this.mecDate = mecDate;
    this.organism = organism;
    this.registrationNumber = registrationNumber;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceVehiculeRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceVehiculeRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root even when a parent is given,
    // so bind always receives the root it expects; the parent here only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.mce_vehicule_registration, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceVehiculeRegistrationBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view. For
    // example, if deliveryDate is found but mecDate is not, the exception names mecDate and the
    // last two lookups never run.
    missingId: {
      id = R.id.deliveryDate;
      FormDate deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.mecDate;
      FormDate mecDate = ViewBindings.findChildViewById(rootView, id);
      if (mecDate == null) {
        break missingId;
      }

      id = R.id.organism;
      FormEditText organism = ViewBindings.findChildViewById(rootView, id);
      if (organism == null) {
        break missingId;
      }

      id = R.id.registrationNumber;
      FormEditText registrationNumber = ViewBindings.findChildViewById(rootView, id);
      if (registrationNumber == null) {
        break missingId;
      }

      // The root itself is cast, so rootView must be a NonFocusingScrollView or this line throws
      // ClassCastException.
      return new MceVehiculeRegistrationBinding((NonFocusingScrollView) rootView, deliveryDate,
          mecDate, organism, registrationNumber);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
