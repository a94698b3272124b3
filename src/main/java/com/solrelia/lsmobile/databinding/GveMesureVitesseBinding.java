/*
 * Inflates or wraps the gve_mesure_vitesse layout and keeps typed references to its six required
 * child views, with a NonFocusingScrollView as root. Both inflate overloads end in bind, and bind
 * can also be called on a view tree that is already inflated. bind looks up every child once and
 * checks it, so the public fields are never null once an instance exists. A layout lacking any of
 * these ids fails in bind with a NullPointerException naming the missing resource.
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
import com.solrelia.longform.widgets.FormBoundValue;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveMesureVitesseBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink TypeVoie;

  @NonNull
  public final FormEditText VitesseLegaleAutorisee;

  @NonNull
  public final FormEditText VitesseMesuree;

  @NonNull
  public final FormText unit1;

  @NonNull
  public final FormText unit2;

  /**
   * Unlike the editable VitesseRetenue in GveMesureVitesseOnlyBinding, this speed is held by a
   * FormBoundValue.
   */
  @NonNull
  public final FormBoundValue vitesseRetenue;

  /**
   * Private so that instances only come from bind, after each view has been found non-null.
   */
  private GveMesureVitesseBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink TypeVoie, @NonNull FormEditText VitesseLegaleAutorisee,
      @NonNull FormEditText VitesseMesuree, @NonNull FormText unit1, @NonNull FormText unit2,
      @NonNull FormBoundValue vitesseRetenue) {
    this.rootView = rootView;
    this.TypeVoie = TypeVoie;
    this.VitesseLegaleAutorisee = VitesseLegaleAutorisee;
    this.VitesseMesuree = VitesseMesuree;
    this.unit1 = unit1;
    this.unit2 = unit2;
    this.vitesseRetenue = vitesseRetenue;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesureVitesseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureVitesseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can derive layout params from
    // it without adding the view. Attaching happens below through addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gve_mesure_vitesse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureVitesseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.TypeVoie;
      FormLink TypeVoie = ViewBindings.findChildViewById(rootView, id);
      if (TypeVoie == null) {
        break missingId;
      }

      id = R.id.VitesseLegaleAutorisee;
      FormEditText VitesseLegaleAutorisee = ViewBindings.findChildViewById(rootView, id);
      if (VitesseLegaleAutorisee == null) {
        break missingId;
      }

      id = R.id.VitesseMesuree;
      FormEditText VitesseMesuree = ViewBindings.findChildViewById(rootView, id);
      if (VitesseMesuree == null) {
        break missingId;
      }

      id = R.id.unit1;
      FormText unit1 = ViewBindings.findChildViewById(rootView, id);
      if (unit1 == null) {
        break missingId;
      }

      id = R.id.unit2;
      FormText unit2 = ViewBindings.findChildViewById(rootView, id);
      if (unit2 == null) {
        break missingId;
      }

      id = R.id.vitesseRetenue;
      FormBoundValue vitesseRetenue = ViewBindings.findChildViewById(rootView, id);
      if (vitesseRetenue == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the layout root to be a
      // NonFocusingScrollView; any other root type throws ClassCastException instead of the
      // missing-id error.
      return new GveMesureVitesseBinding((NonFocusingScrollView) rootView, TypeVoie,
          VitesseLegaleAutorisee, VitesseMesuree, unit1, unit2, vitesseRetenue);
    }
    // id still holds the last id tried, which is the first missing one in lookup order. For
    // example, if both unit1 and unit2 are absent, unit1 is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
