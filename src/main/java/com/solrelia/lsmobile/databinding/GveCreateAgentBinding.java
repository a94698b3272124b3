/*
 * Wraps the view tree inflated from R.layout.gve_create_agent and exposes its seven required
 * widgets as final fields. Both inflate overloads lead into bind, which can also take a root that
 * is already inflated. bind resolves every id before it builds the instance, so a returned binding
 * never holds a null field. The first id that is not found raises an exception naming that
 * resource.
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
import com.solrelia.lsmobile.apps.utils.FormButton;

public final class GveCreateAgentBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDropDown CorpsAppartenance;

  @NonNull
  public final FormDropDown Fonction;

  @NonNull
  public final FormEditText Identifiant;

  @NonNull
  public final FormEditText Nom;

  @NonNull
  public final FormEditText Prenom;

  @NonNull
  public final FormEditText Service;

  @NonNull
  public final FormButton saveToDb;

  /**
   * Private, so the only instances are those that bind creates after all lookups succeed.
   */
  private GveCreateAgentBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown CorpsAppartenance, @NonNull FormDropDown Fonction,
      @NonNull FormEditText Identifiant, @NonNull FormEditText Nom, @NonNull FormEditText Prenom,
      @NonNull FormEditText Service, @NonNull FormButton saveToDb) {
    this.rootView = rootView;
    this.CorpsAppartenance = CorpsAppartenance;
    this.Fonction = Fonction;
    this.Identifiant = Identifiant;
    this.Nom = Nom;
    this.Prenom = Prenom;
    this.Service = Service;
    this.saveToDb = saveToDb;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveCreateAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveCreateAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is passed only so the inflater can build layout
    // params for the root, and attachment is done by hand below. A true attachToParent needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.gve_create_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveCreateAgentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one shared exit. id is set before each lookup,
    // so after a break it still holds the id that was not found. Lookups run in field order, so if
    // Nom and Service are both absent, the message names Nom.
    missingId: {
      id = R.id.CorpsAppartenance;
      FormDropDown CorpsAppartenance = ViewBindings.findChildViewById(rootView, id);
      if (CorpsAppartenance == null) {
        break missingId;
      }

      id = R.id.Fonction;
      FormDropDown Fonction = ViewBindings.findChildViewById(rootView, id);
      if (Fonction == null) {
        break missingId;
      }

      id = R.id.Identifiant;
      FormEditText Identifiant = ViewBindings.findChildViewById(rootView, id);
      if (Identifiant == null) {
        break missingId;
      }

      id = R.id.Nom;
      FormEditText Nom = ViewBindings.findChildViewById(rootView, id);
      if (Nom == null) {
        break missingId;
      }

      id = R.id.Prenom;
      FormEditText Prenom = ViewBindings.findChildViewById(rootView, id);
      if (Prenom == null) {
        break missingId;
      }

      id = R.id.Service;
      FormEditText Service = ViewBindings.findChildViewById(rootView, id);
      if (Service == null) {
        break missingId;
      }

      id = R.id.saveToDb;
      FormButton saveToDb = ViewBindings.findChildViewById(rootView, id);
      if (saveToDb == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the layout's root to be a
      // NonFocusingScrollView; otherwise it throws a ClassCastException.
      return new GveCreateAgentBinding((NonFocusingScrollView) rootView, CorpsAppartenance,
          Fonction, Identifiant, Nom, Prenom, Service, saveToDb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
