/*
 * Binds the gve_target_imputation layout, a NonFocusingScrollView root, to twelve form widgets: a
 * FormDropDown, a FormToggleWithNull, a FormDateStupidFormat, two FormLink fields and seven
 * FormEditText fields. CommuneNaissanceLink and CommuneNaissanceText are distinct widgets of
 * different types, each with its own id. inflate creates the tree and calls bind, which must find
 * all twelve children before the binding exists. Callers then reach each widget through its public
 * field and place getRoot in their own hierarchy.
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
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveTargetImputationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Each of the twelve public fields is final and is set only by the constructor from a view that
   * bind already checked against null.
   */
  @NonNull
  public final FormDropDown Civilite;

  @NonNull
  public final FormLink CommuneNaissanceLink;

  @NonNull
  public final FormEditText CommuneNaissanceText;

  @NonNull
  public final FormToggleWithNull ContrevenantAbsent;

  @NonNull
  public final FormDateStupidFormat DateNaissance;

  @NonNull
  public final FormEditText Nom;

  @NonNull
  public final FormEditText NomUsage;

  @NonNull
  public final FormEditText Parent1;

  @NonNull
  public final FormEditText Parent2;

  @NonNull
  public final FormLink PaysNaissance;

  @NonNull
  public final FormEditText Prenom;

  @NonNull
  public final FormEditText Siret;

  /**
   * Private, so instances come only from bind and the non-null guarantee on every field rests on
   * bind's checks.
   */
  private GveTargetImputationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown Civilite, @NonNull FormLink CommuneNaissanceLink,
      @NonNull FormEditText CommuneNaissanceText,
      @NonNull FormToggleWithNull ContrevenantAbsent,
      @NonNull FormDateStupidFormat DateNaissance, @NonNull FormEditText Nom,
      @NonNull FormEditText NomUsage, @NonNull FormEditText Parent1, @NonNull FormEditText Parent2,
      @NonNull FormLink PaysNaissance, @NonNull FormEditText Prenom, @NonNull FormEditText Siret) {
    this.rootView = rootView;
    this.Civilite = Civilite;
    this.CommuneNaissanceLink = CommuneNaissanceLink;
    this.CommuneNaissanceText = CommuneNaissanceText;
    this.ContrevenantAbsent = ContrevenantAbsent;
    this.DateNaissance = DateNaissance;
    this.Nom = Nom;
    this.NomUsage = NomUsage;
    this.Parent1 = Parent1;
    this.Parent2 = Parent2;
    this.PaysNaissance = PaysNaissance;
    this.Prenom = Prenom;
    this.Siret = Siret;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveTargetImputationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root gets no container layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveTargetImputationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; false stops the inflater from attaching,
    // so the addView below attaches once at most.
    View root = inflater.inflate(R.layout.gve_target_imputation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveTargetImputationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twelve lookups run in field order, each overwriting id first. If only Siret is absent,
    // eleven lookups succeed, id ends as R.id.Siret, and the exception names that view. If
    // Civilite is absent, the search stops at once and none of the other eleven are looked up.
    missingId: {
      id = R.id.Civilite;
      FormDropDown Civilite = ViewBindings.findChildViewById(rootView, id);
      if (Civilite == null) {
        break missingId;
      }

      id = R.id.CommuneNaissanceLink;
      FormLink CommuneNaissanceLink = ViewBindings.findChildViewById(rootView, id);
      if (CommuneNaissanceLink == null) {
        break missingId;
      }

      id = R.id.CommuneNaissanceText;
      FormEditText CommuneNaissanceText = ViewBindings.findChildViewById(rootView, id);
      if (CommuneNaissanceText == null) {
        break missingId;
      }

      id = R.id.ContrevenantAbsent;
      FormToggleWithNull ContrevenantAbsent = ViewBindings.findChildViewById(rootView, id);
      if (ContrevenantAbsent == null) {
        break missingId;
      }

      id = R.id.DateNaissance;
      FormDateStupidFormat DateNaissance = ViewBindings.findChildViewById(rootView, id);
      if (DateNaissance == null) {
        break missingId;
      }

      id = R.id.Nom;
      FormEditText Nom = ViewBindings.findChildViewById(rootView, id);
      if (Nom == null) {
        break missingId;
      }

      id = R.id.NomUsage;
      FormEditText NomUsage = ViewBindings.findChildViewById(rootView, id);
      if (NomUsage == null) {
        break missingId;
      }

      id = R.id.Parent1;
      FormEditText Parent1 = ViewBindings.findChildViewById(rootView, id);
      if (Parent1 == null) {
        break missingId;
      }

      id = R.id.Parent2;
      FormEditText Parent2 = ViewBindings.findChildViewById(rootView, id);
      if (Parent2 == null) {
        break missingId;
      }

      id = R.id.PaysNaissance;
      FormLink PaysNaissance = ViewBindings.findChildViewById(rootView, id);
      if (PaysNaissance == null) {
        break missingId;
      }

      id = R.id.Prenom;
      FormEditText Prenom = ViewBindings.findChildViewById(rootView, id);
      if (Prenom == null) {
        break missingId;
      }

      id = R.id.Siret;
      FormEditText Siret = ViewBindings.findChildViewById(rootView, id);
      if (Siret == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The cast still throws
      // ClassCastException if rootView is not a NonFocusingScrollView.
      return new GveTargetImputationBinding((NonFocusingScrollView) rootView, Civilite,
          CommuneNaissanceLink, CommuneNaissanceText, ContrevenantAbsent, DateNaissance, Nom,
          NomUsage, Parent1, Parent2, PaysNaissance, Prenom, Siret);
    }
    // id holds the identifier of the first missing child, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
