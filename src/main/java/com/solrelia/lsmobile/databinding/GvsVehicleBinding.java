/*
 * Inflates or wraps the gvs_vehicle layout and exposes its scroll-view root plus seven children:
 * four FormLink fields, a LinearLayout container, a plate widget and a toggle. Both inflate
 * overloads pass the detached root to bind. bind resolves every child by id before calling the
 * private constructor, so a binding exists only when all seven views are present.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GvsVehicleBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink country;

  @NonNull
  public final FormLink genre;

  @NonNull
  public final LinearLayout layoutCountry;

  @NonNull
  public final FormLink marque;

  @NonNull
  public final FormLink modele;

  @NonNull
  public final WidgetPlate numberPlate;

  @NonNull
  public final FormToggleWithNull useModele;

  /**
   * Private, so bind is the single way in, and every argument it passes has already been checked
   * against null.
   */
  private GvsVehicleBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormLink country,
      @NonNull FormLink genre, @NonNull LinearLayout layoutCountry, @NonNull FormLink marque,
      @NonNull FormLink modele, @NonNull WidgetPlate numberPlate,
      @NonNull FormToggleWithNull useModele) {
    this.rootView = rootView;
    this.country = country;
    this.genre = genre;
    this.layoutCountry = layoutCountry;
    this.marque = marque;
    this.modele = modele;
    this.numberPlate = numberPlate;
    this.useModele = useModele;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so layout parameters are
    // not tied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call so that the view is attached by addView below only on
    // request. When attachToParent is true, parent must be non-null, since parent.addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.gvs_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each of the seven lookups, so after a break it holds the first
    // missing id in this order. For example, if marque and useModele are both absent, the fourth
    // step breaks out and only marque is named.
    missingId: {
      id = R.id.country;
      FormLink country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.genre;
      FormLink genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.layoutCountry;
      LinearLayout layoutCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountry == null) {
        break missingId;
      }

      id = R.id.marque;
      FormLink marque = ViewBindings.findChildViewById(rootView, id);
      if (marque == null) {
        break missingId;
      }

      id = R.id.modele;
      FormLink modele = ViewBindings.findChildViewById(rootView, id);
      if (modele == null) {
        break missingId;
      }

      id = R.id.numberPlate;
      WidgetPlate numberPlate = ViewBindings.findChildViewById(rootView, id);
      if (numberPlate == null) {
        break missingId;
      }

      id = R.id.useModele;
      FormToggleWithNull useModele = ViewBindings.findChildViewById(rootView, id);
      if (useModele == null) {
        break missingId;
      }

      // Casting requires the gvs_vehicle root to be a NonFocusingScrollView; a different root type
      // fails here with ClassCastException.
      return new GvsVehicleBinding((NonFocusingScrollView) rootView, country, genre, layoutCountry,
          marque, modele, numberPlate, useModele);
    }
    // The message names the resource. For example, when genre is absent it reads "Missing required
    // view with ID: com.solrelia.lsmobile:id/genre".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
