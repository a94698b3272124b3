/*
 * Wraps the gve_mesure_alcoolemie layout in an object with one public field per required widget: a
 * FormToggleWithNull, two FormDateTime views and a FormMeasure. The inflate overloads produce the
 * view tree and delegate to bind, which may also be called directly on a tree inflated elsewhere;
 * either way the same lookup runs and the result holds the root plus the four widgets.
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
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;

public final class GveMesureAlcoolemieBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormToggleWithNull AvoirFumeOuConsommeProduitDans30min;

  @NonNull
  public final FormDateTime DateHeureDerniereConso;

  @NonNull
  public final FormDateTime Horodate;

  @NonNull
  public final FormMeasure PremiereMesure;

  /**
   * Private, so instances come only from bind, after every widget has been found non-null.
   */
  private GveMesureAlcoolemieBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormToggleWithNull AvoirFumeOuConsommeProduitDans30min,
      @NonNull FormDateTime DateHeureDerniereConso, @NonNull FormDateTime Horodate,
      @NonNull FormMeasure PremiereMesure) {
    this.rootView = rootView;
    this.AvoirFumeOuConsommeProduitDans30min = AvoirFumeOuConsommeProduitDans30min;
    this.DateHeureDerniereConso = DateHeureDerniereConso;
    this.Horodate = Horodate;
    this.PremiereMesure = PremiereMesure;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesureAlcoolemieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureAlcoolemieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params for root
    // from the parent's type without adding it; the adding happens separately below.
    View root = inflater.inflate(R.layout.gve_mesure_alcoolemie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, but the root itself must be a
   * NonFocusingScrollView for the cast at the end to succeed.
   */
  @NonNull
  public static GveMesureAlcoolemieBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.AvoirFumeOuConsommeProduitDans30min;
      FormToggleWithNull AvoirFumeOuConsommeProduitDans30min =
          ViewBindings.findChildViewById(rootView, id);
      if (AvoirFumeOuConsommeProduitDans30min == null) {
        break missingId;
      }

      // DateHeureDerniereConso and Horodate share the FormDateTime type, so only their distinct
      // ids keep them apart; swapping the two ids would bind each field to the other widget
      // without any error.
      id = R.id.DateHeureDerniereConso;
      FormDateTime DateHeureDerniereConso = ViewBindings.findChildViewById(rootView, id);
      if (DateHeureDerniereConso == null) {
        break missingId;
      }

      id = R.id.Horodate;
      FormDateTime Horodate = ViewBindings.findChildViewById(rootView, id);
      if (Horodate == null) {
        break missingId;
      }

      id = R.id.PremiereMesure;
      FormMeasure PremiereMesure = ViewBindings.findChildViewById(rootView, id);
      if (PremiereMesure == null) {
        break missingId;
      }

      return new GveMesureAlcoolemieBinding((NonFocusingScrollView) rootView,
          AvoirFumeOuConsommeProduitDans30min, DateHeureDerniereConso, Horodate, PremiereMesure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
