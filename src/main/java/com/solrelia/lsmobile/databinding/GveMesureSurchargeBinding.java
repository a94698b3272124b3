/*
 * Exposes the eight FormMeasure widgets of the gve_mesure_surcharge layout as public final fields,
 * with names ending in Reference, Constate or CodeRoute. Inflation and binding follow one path:
 * inflate creates the NonFocusingScrollView tree, bind looks up the eight ids beneath it in field
 * order, and the private constructor stores them. Since every field has the same type, correctness
 * rests entirely on each id in bind matching the field it is assigned to.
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
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.lsmobile.R;

public final class GveMesureSurchargeBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind looks up all eight fields
   * beneath it.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormMeasure PoidsAVideRemorqueOuSemiReference;

  @NonNull
  public final FormMeasure PoidsAVideTracteurReference;

  @NonNull
  public final FormMeasure PoidsRemorqueOuSemiConstate;

  @NonNull
  public final FormMeasure PoidsTotalAutoriseEnChargeReference;

  @NonNull
  public final FormMeasure PoidsTotalRoulantAutoriseCodeRoute;

  @NonNull
  public final FormMeasure PoidsTotalRoulantAutoriseReference;

  @NonNull
  public final FormMeasure PoidsTotalRoulantConstate;

  @NonNull
  public final FormMeasure PoidsTracteurConstate;

  /**
   * Parameter order must match the argument order in the return statement of bind; with eight
   * parameters of one type, a transposition compiles silently and binds the wrong widgets.
   */
  private GveMesureSurchargeBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormMeasure PoidsAVideRemorqueOuSemiReference,
      @NonNull FormMeasure PoidsAVideTracteurReference,
      @NonNull FormMeasure PoidsRemorqueOuSemiConstate,
      @NonNull FormMeasure PoidsTotalAutoriseEnChargeReference,
      @NonNull FormMeasure PoidsTotalRoulantAutoriseCodeRoute,
      @NonNull FormMeasure PoidsTotalRoulantAutoriseReference,
      @NonNull FormMeasure PoidsTotalRoulantConstate, @NonNull FormMeasure PoidsTracteurConstate) {
    this.rootView = rootView;
    this.PoidsAVideRemorqueOuSemiReference = PoidsAVideRemorqueOuSemiReference;
    this.PoidsAVideTracteurReference = PoidsAVideTracteurReference;
    this.PoidsRemorqueOuSemiConstate = PoidsRemorqueOuSemiConstate;
    this.PoidsTotalAutoriseEnChargeReference = PoidsTotalAutoriseEnChargeReference;
    this.PoidsTotalRoulantAutoriseCodeRoute = PoidsTotalRoulantAutoriseCodeRoute;
    this.PoidsTotalRoulantAutoriseReference = PoidsTotalRoulantAutoriseReference;
    this.PoidsTotalRoulantConstate = PoidsTotalRoulantConstate;
    this.PoidsTracteurConstate = PoidsTracteurConstate;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  /**
   * For callers that attach the view themselves, for example by passing getRoot to a container's
   * addView.
   */
  @NonNull
  public static GveMesureSurchargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureSurchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The gve_mesure_surcharge layout must have a NonFocusingScrollView root that contains all
    // eight ids, or bind below throws.
    View root = inflater.inflate(R.layout.gve_mesure_surcharge, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureSurchargeBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    // Eight lookups run in sequence; if the third, PoidsRemorqueOuSemiConstate, is missing, two
    // views are found, id is left at its id, and the five later lookups never run.
    missingId: {
      id = R.id.PoidsAVideRemorqueOuSemiReference;
      FormMeasure PoidsAVideRemorqueOuSemiReference = ViewBindings.findChildViewById(rootView, id);
      if (PoidsAVideRemorqueOuSemiReference == null) {
        break missingId;
      }

      id = R.id.PoidsAVideTracteurReference;
      FormMeasure PoidsAVideTracteurReference = ViewBindings.findChildViewById(rootView, id);
      if (PoidsAVideTracteurReference == null) {
        break missingId;
      }

      id = R.id.PoidsRemorqueOuSemiConstate;
      FormMeasure PoidsRemorqueOuSemiConstate = ViewBindings.findChildViewById(rootView, id);
      if (PoidsRemorqueOuSemiConstate == null) {
        break missingId;
      }

      id = R.id.PoidsTotalAutoriseEnChargeReference;
      FormMeasure PoidsTotalAutoriseEnChargeReference = ViewBindings.findChildViewById(rootView, id);
      if (PoidsTotalAutoriseEnChargeReference == null) {
        break missingId;
      }

      id = R.id.PoidsTotalRoulantAutoriseCodeRoute;
      FormMeasure PoidsTotalRoulantAutoriseCodeRoute = ViewBindings.findChildViewById(rootView, id);
      if (PoidsTotalRoulantAutoriseCodeRoute == null) {
        break missingId;
      }

      id = R.id.PoidsTotalRoulantAutoriseReference;
      FormMeasure PoidsTotalRoulantAutoriseReference = ViewBindings.findChildViewById(rootView, id);
      if (PoidsTotalRoulantAutoriseReference == null) {
        break missingId;
      }

      id = R.id.PoidsTotalRoulantConstate;
      FormMeasure PoidsTotalRoulantConstate = ViewBindings.findChildViewById(rootView, id);
      if (PoidsTotalRoulantConstate == null) {
        break missingId;
      }

      id = R.id.PoidsTracteurConstate;
      FormMeasure PoidsTracteurConstate = ViewBindings.findChildViewById(rootView, id);
      if (PoidsTracteurConstate == null) {
        break missingId;
      }

      // Reached only after all eight null checks pass, so the @NonNull annotations on the fields
      // hold for every instance.
      return new GveMesureSurchargeBinding((NonFocusingScrollView) rootView,
          PoidsAVideRemorqueOuSemiReference, PoidsAVideTracteurReference,
          PoidsRemorqueOuSemiConstate, PoidsTotalAutoriseEnChargeReference,
          PoidsTotalRoulantAutoriseCodeRoute, PoidsTotalRoulantAutoriseReference,
          PoidsTotalRoulantConstate, PoidsTracteurConstate);
    }
    // getResourceName maps the int id to a readable package:id/name string, so the message
    // identifies which of the eight views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
