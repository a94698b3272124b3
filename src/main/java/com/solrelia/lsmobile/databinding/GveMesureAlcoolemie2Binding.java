/*
 * Gives typed access to the three form widgets of the gve_mesure_alcoolemie2 layout: inflate
 * creates the view tree and bind resolves DemandeurSecondeMesure, PremiereMesureHorodate and
 * SecondeMesure beneath its NonFocusingScrollView root. Callers then read the public final fields
 * and use getRoot to place the tree; no field changes after construction.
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
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.lsmobile.R;

public final class GveMesureAlcoolemie2Binding implements ViewBinding {
  /**
   * Held privately; getRoot returns it with its concrete NonFocusingScrollView type, so callers
   * need no cast.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDropDown DemandeurSecondeMesure;

  @NonNull
  public final FormDateTime PremiereMesureHorodate;

  @NonNull
  public final FormMeasure SecondeMesure;

  private GveMesureAlcoolemie2Binding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDropDown DemandeurSecondeMesure, @NonNull FormDateTime PremiereMesureHorodate,
      @NonNull FormMeasure SecondeMesure) {
    this.rootView = rootView;
    this.DemandeurSecondeMesure = DemandeurSecondeMesure;
    this.PremiereMesureHorodate = PremiereMesureHorodate;
    this.SecondeMesure = SecondeMesure;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesureAlcoolemie2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and its own
    // layout_* attributes have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureAlcoolemie2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_mesure_alcoolemie2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureAlcoolemie2Binding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first null, so with both DemandeurSecondeMesure
    // and SecondeMesure missing, only DemandeurSecondeMesure is reported.
    missingId: {
      id = R.id.DemandeurSecondeMesure;
      FormDropDown DemandeurSecondeMesure = ViewBindings.findChildViewById(rootView, id);
      if (DemandeurSecondeMesure == null) {
        break missingId;
      }

      id = R.id.PremiereMesureHorodate;
      FormDateTime PremiereMesureHorodate = ViewBindings.findChildViewById(rootView, id);
      if (PremiereMesureHorodate == null) {
        break missingId;
      }

      id = R.id.SecondeMesure;
      FormMeasure SecondeMesure = ViewBindings.findChildViewById(rootView, id);
      if (SecondeMesure == null) {
        break missingId;
      }

      return new GveMesureAlcoolemie2Binding((NonFocusingScrollView) rootView,
          DemandeurSecondeMesure, PremiereMesureHorodate, SecondeMesure);
    }
    // getResourceName turns the numeric id back into its package:id/name form, so the exception
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
