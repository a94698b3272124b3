/*
 * Inflates or wraps the gve_contrevenant layout and exposes its widgets as final typed fields, so
 * callers reach them without their own findViewById calls. Both inflate overloads create the view
 * tree and pass its root to bind. bind resolves every required id under that root in a fixed order
 * and only then calls the private constructor. If an id is absent, bind stops at the first one and
 * throws with that id's resource name, so a binding never holds a null field. The root must itself
 * be a NonFocusingScrollView, and it is stored twice, as the private root and as scrolView.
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

/**
 * Instances do not change: every field is final and set once by the private constructor, so a
 * binding stays tied to the one view tree given to bind, and a newly inflated layout needs a new
 * binding.
 */
public final class GveContrevenantBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind fills it with the same object it stores in
   * scrolView.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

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
  public final FormLink PaysNaissance;

  @NonNull
  public final FormEditText Prenom;

  @NonNull
  public final FormEditText Siret;

  /**
   * Bound from R.id.add_parent1_info, so searching the layout for the field name finds nothing;
   * the other underscore ids map the same way, as entitledParent1 from entitled_parent_1 or
   * parent1FirstName from parent1_firstName.
   */
  @NonNull
  public final FormToggleWithNull addParent1Info;

  @NonNull
  public final FormToggleWithNull addParent2Info;

  @NonNull
  public final FormEditText entitledParent1;

  @NonNull
  public final FormEditText entitledParent2;

  @NonNull
  public final FormLink nationality;

  @NonNull
  public final FormLink parent1BirthCityLink;

  @NonNull
  public final FormEditText parent1BirthCityText;

  @NonNull
  public final FormLink parent1BirthCountry;

  @NonNull
  public final FormDateStupidFormat parent1DateOfBirth;

  @NonNull
  public final FormEditText parent1FirstName;

  @NonNull
  public final FormEditText parent1Name;

  @NonNull
  public final FormLink parent2BirthCityLink;

  @NonNull
  public final FormEditText parent2BirthCityText;

  @NonNull
  public final FormLink parent2BirthCountry;

  @NonNull
  public final FormDateStupidFormat parent2DateOfBirth;

  @NonNull
  public final FormEditText parent2FirstName;

  @NonNull
  public final FormEditText parent2Name;

  @NonNull
  public final FormToggleWithNull proprietaireVehicule;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so scrolView and
   * getRoot() return the same object.
   */
  @NonNull
  public final NonFocusingScrollView scrolView;

  private GveContrevenantBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown Civilite, @NonNull FormLink CommuneNaissanceLink,
      @NonNull FormEditText CommuneNaissanceText,
      @NonNull FormToggleWithNull ContrevenantAbsent,
      @NonNull FormDateStupidFormat DateNaissance, @NonNull FormEditText Nom,
      @NonNull FormEditText NomUsage, @NonNull FormLink PaysNaissance,
      @NonNull FormEditText Prenom, @NonNull FormEditText Siret,
      @NonNull FormToggleWithNull addParent1Info, @NonNull FormToggleWithNull addParent2Info,
      @NonNull FormEditText entitledParent1, @NonNull FormEditText entitledParent2,
      @NonNull FormLink nationality, @NonNull FormLink parent1BirthCityLink,
      @NonNull FormEditText parent1BirthCityText, @NonNull FormLink parent1BirthCountry,
      @NonNull FormDateStupidFormat parent1DateOfBirth, @NonNull FormEditText parent1FirstName,
      @NonNull FormEditText parent1Name, @NonNull FormLink parent2BirthCityLink,
      @NonNull FormEditText parent2BirthCityText, @NonNull FormLink parent2BirthCountry,
      @NonNull FormDateStupidFormat parent2DateOfBirth, @NonNull FormEditText parent2FirstName,
      @NonNull FormEditText parent2Name, @NonNull FormToggleWithNull proprietaireVehicule,
      @NonNull NonFocusingScrollView scrolView) {
    // Plain assignments in parameter order. Adding a widget means adding a field, a parameter
    // here, a lookup in bind and an argument in the constructor call there, all in matching
    // positions, because many parameters share a type and a swapped pair would still compile.
    this.rootView = rootView;
    this.Civilite = Civilite;
    this.CommuneNaissanceLink = CommuneNaissanceLink;
    this.CommuneNaissanceText = CommuneNaissanceText;
    this.ContrevenantAbsent = ContrevenantAbsent;
    this.DateNaissance = DateNaissance;
    this.Nom = Nom;
    this.NomUsage = NomUsage;
    this.PaysNaissance = PaysNaissance;
    this.Prenom = Prenom;
    this.Siret = Siret;
    this.addParent1Info = addParent1Info;
    this.addParent2Info = addParent2Info;
    this.entitledParent1 = entitledParent1;
    this.entitledParent2 = entitledParent2;
    this.nationality = nationality;
    this.parent1BirthCityLink = parent1BirthCityLink;
    this.parent1BirthCityText = parent1BirthCityText;
    this.parent1BirthCountry = parent1BirthCountry;
    this.parent1DateOfBirth = parent1DateOfBirth;
    this.parent1FirstName = parent1FirstName;
    this.parent1Name = parent1Name;
    this.parent2BirthCityLink = parent2BirthCityLink;
    this.parent2BirthCityText = parent2BirthCityText;
    this.parent2BirthCountry = parent2BirthCountry;
    this.parent2DateOfBirth = parent2DateOfBirth;
    this.parent2FirstName = parent2FirstName;
    this.parent2Name = parent2Name;
    this.proprietaireVehicule = proprietaireVehicule;
    this.scrolView = scrolView;
  }

  /**
   * Meets the ViewBinding contract with a narrower return type, so callers get the scroll view
   * without a cast.
   */
  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is not attached, and because LayoutInflater gets a null
   * parent, layout parameters declared on the root element are not built for any container.
   */
  @NonNull
  public static GveContrevenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout parameters suit that container, but always with
   * attach set to false. With attach true, inflate would return the parent instead of the layout
   * root, so attaching is done afterwards by addView. When attachToParent is true, parent must be
   * non-null, since addView is called on it directly.
   */
  @NonNull
  public static GveContrevenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_contrevenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each widget under rootView and builds the binding; it can also be called directly on
   * a tree inflated elsewhere from the same layout.
   */
  @NonNull
  public static GveContrevenantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block used as a forward jump: a failed lookup breaks out to the throw below with id
    // still holding the id that failed. Success returns from inside the block, so the code after
    // it runs only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if Civilite is
      // found but CommuneNaissanceLink is not, id ends as R.id.CommuneNaissanceLink, the exception
      // names that id, and no later id is checked.
      id = R.id.Civilite;
      // findChildViewById returns null when the id is absent. Its generic result is cast to the
      // declared type on assignment, so an id that names a view of another class fails with
      // ClassCastException rather than taking this null path.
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

      id = R.id.add_parent1_info;
      FormToggleWithNull addParent1Info = ViewBindings.findChildViewById(rootView, id);
      if (addParent1Info == null) {
        break missingId;
      }

      id = R.id.add_parent2_info;
      FormToggleWithNull addParent2Info = ViewBindings.findChildViewById(rootView, id);
      if (addParent2Info == null) {
        break missingId;
      }

      id = R.id.entitled_parent_1;
      FormEditText entitledParent1 = ViewBindings.findChildViewById(rootView, id);
      if (entitledParent1 == null) {
        break missingId;
      }

      id = R.id.entitled_parent_2;
      FormEditText entitledParent2 = ViewBindings.findChildViewById(rootView, id);
      if (entitledParent2 == null) {
        break missingId;
      }

      id = R.id.nationality;
      FormLink nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.parent1_birth_city_link;
      FormLink parent1BirthCityLink = ViewBindings.findChildViewById(rootView, id);
      if (parent1BirthCityLink == null) {
        break missingId;
      }

      id = R.id.parent1_birth_city_text;
      FormEditText parent1BirthCityText = ViewBindings.findChildViewById(rootView, id);
      if (parent1BirthCityText == null) {
        break missingId;
      }

      id = R.id.parent1_birth_country;
      FormLink parent1BirthCountry = ViewBindings.findChildViewById(rootView, id);
      if (parent1BirthCountry == null) {
        break missingId;
      }

      id = R.id.parent1_date_of_birth;
      FormDateStupidFormat parent1DateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (parent1DateOfBirth == null) {
        break missingId;
      }

      id = R.id.parent1_firstName;
      FormEditText parent1FirstName = ViewBindings.findChildViewById(rootView, id);
      if (parent1FirstName == null) {
        break missingId;
      }

      id = R.id.parent1_name;
      FormEditText parent1Name = ViewBindings.findChildViewById(rootView, id);
      if (parent1Name == null) {
        break missingId;
      }

      id = R.id.parent2_birth_city_link;
      FormLink parent2BirthCityLink = ViewBindings.findChildViewById(rootView, id);
      if (parent2BirthCityLink == null) {
        break missingId;
      }

      id = R.id.parent2_birth_city_text;
      FormEditText parent2BirthCityText = ViewBindings.findChildViewById(rootView, id);
      if (parent2BirthCityText == null) {
        break missingId;
      }

      id = R.id.parent2_birth_country;
      FormLink parent2BirthCountry = ViewBindings.findChildViewById(rootView, id);
      if (parent2BirthCountry == null) {
        break missingId;
      }

      id = R.id.parent2_date_of_birth;
      FormDateStupidFormat parent2DateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (parent2DateOfBirth == null) {
        break missingId;
      }

      id = R.id.parent2_firstName;
      FormEditText parent2FirstName = ViewBindings.findChildViewById(rootView, id);
      if (parent2FirstName == null) {
        break missingId;
      }

      id = R.id.parent2_name;
      FormEditText parent2Name = ViewBindings.findChildViewById(rootView, id);
      if (parent2Name == null) {
        break missingId;
      }

      id = R.id.proprietaireVehicule;
      FormToggleWithNull proprietaireVehicule = ViewBindings.findChildViewById(rootView, id);
      if (proprietaireVehicule == null) {
        break missingId;
      }

      // The root is cast here and again in the constructor call; a root of any other class throws
      // ClassCastException, which the missing-id handling below does not cover.
      NonFocusingScrollView scrolView = (NonFocusingScrollView) rootView;

      return new GveContrevenantBinding((NonFocusingScrollView) rootView, Civilite,
          CommuneNaissanceLink, CommuneNaissanceText, ContrevenantAbsent, DateNaissance, Nom,
          NomUsage, PaysNaissance, Prenom, Siret, addParent1Info, addParent2Info, entitledParent1,
          entitledParent2, nationality, parent1BirthCityLink, parent1BirthCityText,
          parent1BirthCountry, parent1DateOfBirth, parent1FirstName, parent1Name,
          parent2BirthCityLink, parent2BirthCityText, parent2BirthCountry, parent2DateOfBirth,
          parent2FirstName, parent2Name, proprietaireVehicule, scrolView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind or inflate time, with the view named, rather than as a null
    // field met later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
