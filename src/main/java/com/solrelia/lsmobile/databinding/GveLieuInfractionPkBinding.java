/*
 * Binds the gve_lieu_infraction_pk layout, whose NonFocusingScrollView root holds commune and road
 * links, a kilometre marker input, a three-state sameAsLieuMesure toggle and a sensCirculation
 * input. Callers get an instance from either inflate overload, which inflate and then delegate to
 * bind, or from bind directly. bind checks that all five views exist before building the object,
 * so every public field is set once and never null afterwards.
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
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveLieuInfractionPkBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink Commune;

  @NonNull
  public final FormLink libelleVoie;

  @NonNull
  public final FormEditText repereKilometrique;

  /**
   * A FormToggleWithNull, not a two-state switch; any rule for what its values mean is applied by
   * the code that reads it.
   */
  @NonNull
  public final FormToggleWithNull sameAsLieuMesure;

  @NonNull
  public final FormEditText sensCirculation;

  private GveLieuInfractionPkBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink Commune, @NonNull FormLink libelleVoie,
      @NonNull FormEditText repereKilometrique, @NonNull FormToggleWithNull sameAsLieuMesure,
      @NonNull FormEditText sensCirculation) {
    this.rootView = rootView;
    this.Commune = Commune;
    this.libelleVoie = libelleVoie;
    this.repereKilometrique = repereKilometrique;
    this.sameAsLieuMesure = sameAsLieuMesure;
    this.sensCirculation = sensCirculation;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuInfractionPkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so attachToParent is false and no parent
    // layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuInfractionPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added manually afterwards so
    // that the value handed to bind is always the layout root, not the parent.
    View root = inflater.inflate(R.layout.gve_lieu_infraction_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuInfractionPkBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // Each step stores the id before searching, so a break leaves id pointing at the missing view;
    // for example, if sameAsLieuMesure is absent, Commune, libelleVoie and repereKilometrique were
    // found and are discarded, and id is R.id.sameAsLieuMesure.
    missingId: {
      id = R.id.Commune;
      FormLink Commune = ViewBindings.findChildViewById(rootView, id);
      if (Commune == null) {
        break missingId;
      }

      id = R.id.libelleVoie;
      FormLink libelleVoie = ViewBindings.findChildViewById(rootView, id);
      if (libelleVoie == null) {
        break missingId;
      }

      id = R.id.repereKilometrique;
      FormEditText repereKilometrique = ViewBindings.findChildViewById(rootView, id);
      if (repereKilometrique == null) {
        break missingId;
      }

      id = R.id.sameAsLieuMesure;
      FormToggleWithNull sameAsLieuMesure = ViewBindings.findChildViewById(rootView, id);
      if (sameAsLieuMesure == null) {
        break missingId;
      }

      id = R.id.sensCirculation;
      FormEditText sensCirculation = ViewBindings.findChildViewById(rootView, id);
      if (sensCirculation == null) {
        break missingId;
      }

      // Only built once all five lookups succeed; the root must be a NonFocusingScrollView, or
      // this cast throws ClassCastException.
      return new GveLieuInfractionPkBinding((NonFocusingScrollView) rootView, Commune, libelleVoie,
          repereKilometrique, sameAsLieuMesure, sensCirculation);
    }
    // getResourceName gives the full resource name of the failed id, so the NullPointerException
    // message names the exact view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
