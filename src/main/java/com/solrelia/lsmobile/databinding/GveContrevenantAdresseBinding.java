/*
 * Binds the gve_contrevenant_adresse layout, rooted in a NonFocusingScrollView, to eleven typed
 * input widgets. Commune and LibelleVoie each appear twice, once as a FormLink and once as a
 * FormEditText, and both views of each pair must exist in the layout because bind treats every
 * child as required. Creation runs inflate, then bind, then the private constructor. bind searches
 * in the order the fields are declared and stops at the first absent id.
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
import com.solrelia.longform.widgets.MailEditText;
import com.solrelia.longform.widgets.NumberEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveContrevenantAdresseBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDropDown BisTer;

  @NonNull
  public final FormEditText CodePostal;

  /**
   * CommuneLink and CommuneText are separate views with separate ids; this binding holds both and
   * sets the visibility of neither.
   */
  @NonNull
  public final FormLink CommuneLink;

  @NonNull
  public final FormEditText CommuneText;

  /**
   * The same pairing as Commune: LibelleVoieLink and LibelleVoieText are two views, and both are
   * looked up and required.
   */
  @NonNull
  public final FormLink LibelleVoieLink;

  @NonNull
  public final FormEditText LibelleVoieText;

  /**
   * Numero and phoneNumber are both NumberEditText, but their ids differ, so each field refers to
   * its own view.
   */
  @NonNull
  public final NumberEditText Numero;

  @NonNull
  public final FormLink Pays;

  @NonNull
  public final FormEditText complement;

  @NonNull
  public final MailEditText mail;

  @NonNull
  public final NumberEditText phoneNumber;

  /**
   * Arguments follow the same order as the lookups in bind; since several share a type, such as
   * the four FormEditText values, swapping two of them would still compile but wire the wrong
   * view.
   */
  private GveContrevenantAdresseBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown BisTer, @NonNull FormEditText CodePostal,
      @NonNull FormLink CommuneLink, @NonNull FormEditText CommuneText,
      @NonNull FormLink LibelleVoieLink, @NonNull FormEditText LibelleVoieText,
      @NonNull NumberEditText Numero, @NonNull FormLink Pays, @NonNull FormEditText complement,
      @NonNull MailEditText mail, @NonNull NumberEditText phoneNumber) {
    this.rootView = rootView;
    this.BisTer = BisTer;
    this.CodePostal = CodePostal;
    this.CommuneLink = CommuneLink;
    this.CommuneText = CommuneText;
    this.LibelleVoieLink = LibelleVoieLink;
    this.LibelleVoieText = LibelleVoieText;
    this.Numero = Numero;
    this.Pays = Pays;
    this.complement = complement;
    this.mail = mail;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveContrevenantAdresseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveContrevenantAdresseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the scroll view itself, not the parent;
    // addView attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.gve_contrevenant_adresse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveContrevenantAdresseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return with id still naming the view just searched; for example, a
    // layout without mail but with every earlier view reports the mail id, and phoneNumber is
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
      NumberEditText Numero = ViewBindings.findChildViewById(rootView, id);
      if (Numero == null) {
        break missingId;
      }

      id = R.id.Pays;
      FormLink Pays = ViewBindings.findChildViewById(rootView, id);
      if (Pays == null) {
        break missingId;
      }

      id = R.id.complement;
      FormEditText complement = ViewBindings.findChildViewById(rootView, id);
      if (complement == null) {
        break missingId;
      }

      id = R.id.mail;
      MailEditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      NumberEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Every one of the eleven lookups succeeded by this point; the cast throws
      // ClassCastException if the top element is not a NonFocusingScrollView.
      return new GveContrevenantAdresseBinding((NonFocusingScrollView) rootView, BisTer,
          CodePostal, CommuneLink, CommuneText, LibelleVoieLink, LibelleVoieText, Numero, Pays,
          complement, mail, phoneNumber);
    }
    // getResourceName expands the numeric id into its package:type/entry name so the exception
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
