/*
 * Binds the gve_vehicle layout, whose root is a NonFocusingScrollView, to twelve form widgets:
 * seven FormToggleWithNull toggles, one FormDate and four FormLink fields. Both inflate overloads
 * pass the new tree to bind, which searches every child by id in field order and constructs the
 * binding only if all twelve are present. The binding keeps no state beyond these final
 * references, so callers read the widgets through its fields and attach getRoot themselves when
 * they did not ask inflate to do it.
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
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveVehicleBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Like every public field here, it is assigned once by the private constructor and is never null
   * after bind returns.
   */
  @NonNull
  public final FormToggleWithNull AutorisationCirculationProvisoire;

  @NonNull
  public final FormToggleWithNull EnlevementDemande;

  @NonNull
  public final FormToggleWithNull FicheImmobilisationEtablie;

  @NonNull
  public final FormDate RepresentationVehiculeAuPlusTardLe;

  @NonNull
  public final FormToggleWithNull VehiculeIntercepte;

  @NonNull
  public final FormToggleWithNull VehiculeOptionel;

  /**
   * The field uses camel case but its layout id is R.id.categories_drivers_licence_required, so
   * searches in the layout must use the underscored id.
   */
  @NonNull
  public final FormLink categoriesDriversLicenceRequired;

  @NonNull
  public final FormLink genre;

  @NonNull
  public final FormLink marque;

  @NonNull
  public final FormLink modele;

  @NonNull
  public final FormToggleWithNull useModele;

  @NonNull
  public final FormToggleWithNull vehiculeShowRepresentation;

  /**
   * Only bind calls this constructor, so its twelve non-null parameters are guaranteed by bind's
   * lookups, not by checks here.
   */
  private GveVehicleBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormToggleWithNull AutorisationCirculationProvisoire,
      @NonNull FormToggleWithNull EnlevementDemande,
      @NonNull FormToggleWithNull FicheImmobilisationEtablie,
      @NonNull FormDate RepresentationVehiculeAuPlusTardLe,
      @NonNull FormToggleWithNull VehiculeIntercepte,
      @NonNull FormToggleWithNull VehiculeOptionel,
      @NonNull FormLink categoriesDriversLicenceRequired, @NonNull FormLink genre,
      @NonNull FormLink marque, @NonNull FormLink modele,
      @NonNull FormToggleWithNull useModele, @NonNull FormToggleWithNull vehiculeShowRepresentation) {
    this.rootView = rootView;
    this.AutorisationCirculationProvisoire = AutorisationCirculationProvisoire;
    this.EnlevementDemande = EnlevementDemande;
    this.FicheImmobilisationEtablie = FicheImmobilisationEtablie;
    this.RepresentationVehiculeAuPlusTardLe = RepresentationVehiculeAuPlusTardLe;
    this.VehiculeIntercepte = VehiculeIntercepte;
    this.VehiculeOptionel = VehiculeOptionel;
    this.categoriesDriversLicenceRequired = categoriesDriversLicenceRequired;
    this.genre = genre;
    this.marque = marque;
    this.modele = modele;
    this.useModele = useModele;
    this.vehiculeShowRepresentation = vehiculeShowRepresentation;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot to a container, and the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent still lets it build matching layout params,
    // and attaching happens only in the step below.
    View root = inflater.inflate(R.layout.gve_vehicle, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before searching, and the first null result exits the block. For
    // example, if the first six toggles and date are found but categories_drivers_licence_required
    // is not, the message names that id and genre, marque, modele, useModele and
    // vehiculeShowRepresentation are never searched.
    missingId: {
      id = R.id.AutorisationCirculationProvisoire;
      FormToggleWithNull AutorisationCirculationProvisoire = ViewBindings.findChildViewById(rootView, id);
      if (AutorisationCirculationProvisoire == null) {
        break missingId;
      }

      id = R.id.EnlevementDemande;
      FormToggleWithNull EnlevementDemande = ViewBindings.findChildViewById(rootView, id);
      if (EnlevementDemande == null) {
        break missingId;
      }

      id = R.id.FicheImmobilisationEtablie;
      FormToggleWithNull FicheImmobilisationEtablie = ViewBindings.findChildViewById(rootView, id);
      if (FicheImmobilisationEtablie == null) {
        break missingId;
      }

      id = R.id.RepresentationVehiculeAuPlusTardLe;
      FormDate RepresentationVehiculeAuPlusTardLe = ViewBindings.findChildViewById(rootView, id);
      if (RepresentationVehiculeAuPlusTardLe == null) {
        break missingId;
      }

      id = R.id.VehiculeIntercepte;
      FormToggleWithNull VehiculeIntercepte = ViewBindings.findChildViewById(rootView, id);
      if (VehiculeIntercepte == null) {
        break missingId;
      }

      id = R.id.VehiculeOptionel;
      FormToggleWithNull VehiculeOptionel = ViewBindings.findChildViewById(rootView, id);
      if (VehiculeOptionel == null) {
        break missingId;
      }

      id = R.id.categories_drivers_licence_required;
      FormLink categoriesDriversLicenceRequired = ViewBindings.findChildViewById(rootView, id);
      if (categoriesDriversLicenceRequired == null) {
        break missingId;
      }

      id = R.id.genre;
      FormLink genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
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

      id = R.id.useModele;
      FormToggleWithNull useModele = ViewBindings.findChildViewById(rootView, id);
      if (useModele == null) {
        break missingId;
      }

      id = R.id.vehiculeShowRepresentation;
      FormToggleWithNull vehiculeShowRepresentation = ViewBindings.findChildViewById(rootView, id);
      if (vehiculeShowRepresentation == null) {
        break missingId;
      }

      // Reached only after all twelve children were found. The cast throws ClassCastException
      // unless rootView is a NonFocusingScrollView.
      return new GveVehicleBinding((NonFocusingScrollView) rootView,
          AutorisationCirculationProvisoire, EnlevementDemande, FicheImmobilisationEtablie,
          RepresentationVehiculeAuPlusTardLe, VehiculeIntercepte, VehiculeOptionel,
          categoriesDriversLicenceRequired, genre, marque, modele, useModele,
          vehiculeShowRepresentation);
    }
    // getResourceName maps the failing id to its package:type/entry name, so the exception
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
