/*
 * Binds the gve_mesure_pollution layout to four FormMeasure fields, for EmissionPolluant and
 * RegimeMoteurStabilise and their Reference counterparts. Both inflate overloads end in bind,
 * which checks the ids in declaration order and passes the found views to the private constructor;
 * any missing view ends construction with a NullPointerException carrying its resource name.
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

public final class GveMesurePollutionBinding implements ViewBinding {
  /**
   * Not exposed as a field; getRoot is the only way to reach it, and it returns the scroll view as
   * its concrete type.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormMeasure EmissionPolluant;

  @NonNull
  public final FormMeasure EmissionPolluantReference;

  @NonNull
  public final FormMeasure RegimeMoteurStabilise;

  @NonNull
  public final FormMeasure RegimeMoteurStabiliseReference;

  private GveMesurePollutionBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormMeasure EmissionPolluant, @NonNull FormMeasure EmissionPolluantReference,
      @NonNull FormMeasure RegimeMoteurStabilise, @NonNull FormMeasure RegimeMoteurStabiliseReference) {
    this.rootView = rootView;
    this.EmissionPolluant = EmissionPolluant;
    this.EmissionPolluantReference = EmissionPolluantReference;
    this.RegimeMoteurStabilise = RegimeMoteurStabilise;
    this.RegimeMoteurStabiliseReference = RegimeMoteurStabiliseReference;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesurePollutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the view is left detached and the layout root's
    // layout_* attributes are ignored for lack of a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesurePollutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater returns the new layout root;
    // the caller's flag is honoured by the explicit addView below.
    View root = inflater.inflate(R.layout.gve_mesure_pollution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesurePollutionBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.EmissionPolluant;
      // findChildViewById is generic, so a view with the right id but the wrong class throws
      // ClassCastException at this assignment, not the NullPointerException at the end.
      FormMeasure EmissionPolluant = ViewBindings.findChildViewById(rootView, id);
      if (EmissionPolluant == null) {
        break missingId;
      }

      id = R.id.EmissionPolluantReference;
      FormMeasure EmissionPolluantReference = ViewBindings.findChildViewById(rootView, id);
      if (EmissionPolluantReference == null) {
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

      return new GveMesurePollutionBinding((NonFocusingScrollView) rootView, EmissionPolluant,
          EmissionPolluantReference, RegimeMoteurStabilise, RegimeMoteurStabiliseReference);
    }
    // Only the first missing id is reported; if both Reference views are absent, the message names
    // EmissionPolluantReference because that lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
