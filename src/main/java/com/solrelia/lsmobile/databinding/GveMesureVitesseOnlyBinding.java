/*
 * Binds the gve_mesure_vitesse_only layout, whose NonFocusingScrollView root holds seven required
 * views. These are the TypeVoie link, three FormEditText speed fields and three unit labels.
 * Instances come only from bind, which inflate calls after inflating. bind resolves each view in a
 * fixed order and stops at the first absent one. Because every field is final and checked, a
 * caller can read them without null checks, but the binding reflects one layout inflation only.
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
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveMesureVitesseOnlyBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink TypeVoie;

  @NonNull
  public final FormEditText VitesseLegaleAutorisee;

  @NonNull
  public final FormEditText VitesseMesuree;

  /**
   * Editable here, unlike the FormBoundValue vitesseRetenue held by GveMesureVitesseBinding.
   */
  @NonNull
  public final FormEditText VitesseRetenue;

  @NonNull
  public final FormText unit1;

  @NonNull
  public final FormText unit2;

  /**
   * The third unit label; this layout has three where GveMesureVitesseBinding has two.
   */
  @NonNull
  public final FormText unit3;

  /**
   * Only bind calls this, so each argument has already passed its null check.
   */
  private GveMesureVitesseOnlyBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink TypeVoie, @NonNull FormEditText VitesseLegaleAutorisee,
      @NonNull FormEditText VitesseMesuree, @NonNull FormEditText VitesseRetenue,
      @NonNull FormText unit1, @NonNull FormText unit2, @NonNull FormText unit3) {
    this.rootView = rootView;
    this.TypeVoie = TypeVoie;
    this.VitesseLegaleAutorisee = VitesseLegaleAutorisee;
    this.VitesseMesuree = VitesseMesuree;
    this.VitesseRetenue = VitesseRetenue;
    this.unit1 = unit1;
    this.unit2 = unit2;
    this.unit3 = unit3;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesureVitesseOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureVitesseOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that parent, if given, only supplies layout params. The
    // optional attach is done by hand with addView, which fails if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.gve_mesure_vitesse_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureVitesseOnlyBinding bind(@NonNull View rootView) {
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

      // Id lookups are confined to rootView's tree, so the same id name used in other layouts
      // cannot be picked up by mistake.
      id = R.id.VitesseRetenue;
      FormEditText VitesseRetenue = ViewBindings.findChildViewById(rootView, id);
      if (VitesseRetenue == null) {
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

      id = R.id.unit3;
      FormText unit3 = ViewBindings.findChildViewById(rootView, id);
      if (unit3 == null) {
        break missingId;
      }

      // Only reached when all seven views were found. The root must be a NonFocusingScrollView for
      // this cast to succeed.
      return new GveMesureVitesseOnlyBinding((NonFocusingScrollView) rootView, TypeVoie,
          VitesseLegaleAutorisee, VitesseMesuree, VitesseRetenue, unit1, unit2, unit3);
    }
    // The break leaves id at the failing lookup. For example, if unit3 is the only missing view,
    // its resource name goes into the message; getResourceName itself needs the id to exist in the
    // app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
