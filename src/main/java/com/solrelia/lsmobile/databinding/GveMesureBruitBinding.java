/*
 * Binds the gve_mesure_bruit layout, whose four required widgets are all FormMeasure instances, to
 * named public fields. Construction goes inflate, then bind, then the private constructor; bind
 * can also be called directly on a tree that is already inflated. A missing widget stops
 * construction with a NullPointerException naming it.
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

public final class GveMesureBruitBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormMeasure EmissionSonore;

  @NonNull
  public final FormMeasure EmissionSonoreReference;

  @NonNull
  public final FormMeasure RegimeMoteurStabilise;

  @NonNull
  public final FormMeasure RegimeMoteurStabiliseReference;

  private GveMesureBruitBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormMeasure EmissionSonore, @NonNull FormMeasure EmissionSonoreReference,
      @NonNull FormMeasure RegimeMoteurStabilise, @NonNull FormMeasure RegimeMoteurStabiliseReference) {
    this.rootView = rootView;
    this.EmissionSonore = EmissionSonore;
    this.EmissionSonoreReference = EmissionSonoreReference;
    this.RegimeMoteurStabilise = RegimeMoteurStabilise;
    this.RegimeMoteurStabiliseReference = RegimeMoteurStabiliseReference;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    // Returns the same instance on each call; the binding never replaces its root.
    return rootView;
  }

  @NonNull
  public static GveMesureBruitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureBruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_mesure_bruit, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureBruitBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    // Because all four widgets share the FormMeasure type, the ids alone decide which widget lands
    // in which field; the compiler cannot catch two ids that are swapped.
    missingId: {
      id = R.id.EmissionSonore;
      FormMeasure EmissionSonore = ViewBindings.findChildViewById(rootView, id);
      if (EmissionSonore == null) {
        break missingId;
      }

      id = R.id.EmissionSonoreReference;
      FormMeasure EmissionSonoreReference = ViewBindings.findChildViewById(rootView, id);
      if (EmissionSonoreReference == null) {
        break missingId;
      }

      id = R.id.RegimeMoteurStabilise;
      FormMeasure RegimeMoteurStabilise = ViewBindings.findChildViewById(rootView, id);
      if (RegimeMoteurStabilise == null) {
        break missingId;
      }

      id = R.id.RegimeMoteurStabiliseReference;
      FormMeasure RegimeMoteurStabiliseReference = ViewBindings.findChildViewById(rootView, id);
      if (RegimeMoteurStabiliseReference == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, so every field of the new binding is
      // set.
      return new GveMesureBruitBinding((NonFocusingScrollView) rootView, EmissionSonore,
          EmissionSonoreReference, RegimeMoteurStabilise, RegimeMoteurStabiliseReference);
    }
    // With EmissionSonore present and EmissionSonoreReference missing, the second step left id at
    // R.id.EmissionSonoreReference, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
