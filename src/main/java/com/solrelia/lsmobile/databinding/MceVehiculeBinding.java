/*
 * Binds the mce_vehicule layout, exposing its scroll-view root and seven children. These are an
 * ImageView, a RelativeLayout, a FormEditText and four FormLink fields. Both inflate overloads
 * produce the view tree and pass it to bind. bind resolves the children by id in declaration order
 * and builds the binding only once all are found. A single absent id stops the process with an
 * exception naming it, so there is no partially bound result.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class MceVehiculeBinding implements ViewBinding {
  /**
   * Typed as NonFocusingScrollView so getRoot can return it without a cast.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Looked up by id like the form fields; bind treats this ImageView and btLapiLayout as required
   * too, so removing either from the layout breaks binding.
   */
  @NonNull
  public final ImageView btLapiGve;

  @NonNull
  public final RelativeLayout btLapiLayout;

  @NonNull
  public final FormLink country;

  @NonNull
  public final FormEditText immatriculation;

  @NonNull
  public final FormLink make;

  @NonNull
  public final FormLink model;

  @NonNull
  public final FormLink type;

  private MceVehiculeBinding(@NonNull NonFocusingScrollView rootView, @NonNull ImageView btLapiGve,
      @NonNull RelativeLayout btLapiLayout, @NonNull FormLink country,
      @NonNull FormEditText immatriculation, @NonNull FormLink make, @NonNull FormLink model,
      @NonNull FormLink type) {
    this.rootView = rootView;
    this.btLapiGve = btLapiGve;
    this.btLapiLayout = btLapiLayout;
    this.country = country;
    this.immatriculation = immatriculation;
    this.make = make;
    this.model = model;
    this.type = type;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceVehiculeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: no layout params come from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceVehiculeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching afterwards keeps parent-derived layout params while
    // guaranteeing that the returned View is the layout's own root.
    View root = inflater.inflate(R.layout.mce_vehicule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceVehiculeBinding bind(@NonNull View rootView) {
    int id;
    // The first check covers btLapiGve and the last covers type; whichever lookup returns null
    // first ends the block. For example, a layout without make but with model reports id/make and
    // never searches for model or type.
    missingId: {
      id = R.id.btLapiGve;
      ImageView btLapiGve = ViewBindings.findChildViewById(rootView, id);
      if (btLapiGve == null) {
        break missingId;
      }

      id = R.id.btLapiLayout;
      RelativeLayout btLapiLayout = ViewBindings.findChildViewById(rootView, id);
      if (btLapiLayout == null) {
        break missingId;
      }

      id = R.id.country;
      FormLink country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.immatriculation;
      FormEditText immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (immatriculation == null) {
        break missingId;
      }

      id = R.id.make;
      FormLink make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.model;
      FormLink model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.type;
      FormLink type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Passes all seven found views to the private constructor; the cast throws
      // ClassCastException if the root element is of another type.
      return new MceVehiculeBinding((NonFocusingScrollView) rootView, btLapiGve, btLapiLayout,
          country, immatriculation, make, model, type);
    }
    // The thrown NullPointerException carries the resource entry name of the id recorded before
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
