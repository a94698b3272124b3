/*
 * Binds the gve_target_imputation_adresse layout, rooted in a NonFocusingScrollView, to eight
 * typed form widgets: a FormDropDown, four FormEditText fields and three FormLink fields.
 * CommuneLink/CommuneText and LibelleVoieLink/LibelleVoieText are separate widgets, one a FormLink
 * and one a FormEditText. The inflate overloads create the tree and delegate to bind, which
 * resolves all eight children in declaration order before constructing the binding. Callers read
 * the fields and attach getRoot where needed; the instance holds no other state.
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

public final class GveTargetImputationAdresseBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * All eight public fields are set once in the constructor and, because bind rejects any missing
   * child, are never null.
   */
  @NonNull
  public final FormDropDown BisTer;

  @NonNull
  public final FormEditText CodePostal;

  @NonNull
  public final FormLink CommuneLink;

  @NonNull
  public final FormEditText CommuneText;

  @NonNull
  public final FormLink LibelleVoieLink;

  @NonNull
  public final FormEditText LibelleVoieText;

  @NonNull
  public final FormEditText Numero;

  @NonNull
  public final FormLink Pays;

  /**
   * Private, so bind is the only way to build an instance and its null checks always run first.
   */
  private GveTargetImputationAdresseBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown BisTer, @NonNull FormEditText CodePostal,
      @NonNull FormLink CommuneLink, @NonNull FormEditText CommuneText,
      @NonNull FormLink LibelleVoieLink, @NonNull FormEditText LibelleVoieText,
      @NonNull FormEditText Numero, @NonNull FormLink Pays) {
    this.rootView = rootView;
    this.BisTer = BisTer;
    this.CodePostal = CodePostal;
    this.CommuneLink = CommuneLink;
    this.CommuneText = CommuneText;
    this.LibelleVoieLink = LibelleVoieLink;
    this.LibelleVoieText = LibelleVoieText;
    this.Numero = Numero;
    this.Pays = Pays;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveTargetImputationAdresseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveTargetImputationAdresseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root that container's layout params, and false defers attaching to
    // the explicit step below.
    View root = inflater.inflate(R.layout.gve_target_imputation_adresse, parent, false);
    if (attachToParent) {
      // Dereferences parent, so a null parent with attachToParent true throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveTargetImputationAdresseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first missing widget. With BisTer and CodePostal present but CommuneLink
    // absent, id equals R.id.CommuneLink when the block exits, and the five later widgets are
    // never searched.
    missingId: {
      id = R.id.BisTer;
      FormDropDown BisTer = ViewBindings.findChildViewById(rootView, id);
      if (BisTer == null) {
        break missingId;
      }

      id = R.id.CodePostal;
      FormEditText CodePostal = ViewBindings.findChildViewById(rootView, id);
      if (CodePostal == null) {
        break missingId;
      }

      id = R.id.CommuneLink;
      FormLink CommuneLink = ViewBindings.findChildViewById(rootView, id);
      if (CommuneLink == null) {
        break missingId;
      }

      id = R.id.CommuneText;
      FormEditText CommuneText = ViewBindings.findChildViewById(rootView, id);
      if (CommuneText == null) {
        break missingId;
      }

      id = R.id.LibelleVoieLink;
      FormLink LibelleVoieLink = ViewBindings.findChildViewById(rootView, id);
      if (LibelleVoieLink == null) {
        break missingId;
      }

      id = R.id.LibelleVoieText;
      FormEditText LibelleVoieText = ViewBindings.findChildViewById(rootView, id);
      if (LibelleVoieText == null) {
        break missingId;
      }

      id = R.id.Numero;
      FormEditText Numero = ViewBindings.findChildViewById(rootView, id);
      if (Numero == null) {
        break missingId;
      }

      id = R.id.Pays;
      FormLink Pays = ViewBindings.findChildViewById(rootView, id);
      if (Pays == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a NonFocusingScrollView.
      return new GveTargetImputationAdresseBinding((NonFocusingScrollView) rootView, BisTer,
          CodePostal, CommuneLink, CommuneText, LibelleVoieLink, LibelleVoieText, Numero, Pays);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
