/*
 * Maps the gve_mesure_groupe_essieux layout to five FormMeasure fields: EntraxeEssieux1,
 * EntraxeEssieux2, EssieuX, EssieuY and EssieuZ. inflate builds the tree and calls bind, which
 * resolves each id below the root in that order and either returns the finished binding or throws
 * for the first id it cannot find.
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

public final class GveMesureGroupeEssieuxBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormMeasure EntraxeEssieux1;

  @NonNull
  public final FormMeasure EntraxeEssieux2;

  @NonNull
  public final FormMeasure EssieuX;

  @NonNull
  public final FormMeasure EssieuY;

  @NonNull
  public final FormMeasure EssieuZ;

  /**
   * Takes views already checked non-null by bind, its only caller.
   */
  private GveMesureGroupeEssieuxBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormMeasure EntraxeEssieux1, @NonNull FormMeasure EntraxeEssieux2,
      @NonNull FormMeasure EssieuX, @NonNull FormMeasure EssieuY, @NonNull FormMeasure EssieuZ) {
    this.rootView = rootView;
    this.EntraxeEssieux1 = EntraxeEssieux1;
    this.EntraxeEssieux2 = EntraxeEssieux2;
    this.EssieuX = EssieuX;
    this.EssieuY = EssieuY;
    this.EssieuZ = EssieuZ;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveMesureGroupeEssieuxBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting tree is not attached to anything; the caller must add getRoot to a container
    // to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveMesureGroupeEssieuxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding after inflating keeps root as the value passed to bind; inflating straight into the
    // parent would return the parent instead, which is not the NonFocusingScrollView that bind
    // casts to.
    View root = inflater.inflate(R.layout.gve_mesure_groupe_essieux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveMesureGroupeEssieuxBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
    // The labeled block lets each failed lookup jump past the return to the shared error path with
    // id still set, instead of needing five separate throw statements.
    missingId: {
      id = R.id.EntraxeEssieux1;
      FormMeasure EntraxeEssieux1 = ViewBindings.findChildViewById(rootView, id);
      if (EntraxeEssieux1 == null) {
        break missingId;
      }

      id = R.id.EntraxeEssieux2;
      FormMeasure EntraxeEssieux2 = ViewBindings.findChildViewById(rootView, id);
      if (EntraxeEssieux2 == null) {
        break missingId;
      }

      id = R.id.EssieuX;
      FormMeasure EssieuX = ViewBindings.findChildViewById(rootView, id);
      if (EssieuX == null) {
        break missingId;
      }

      id = R.id.EssieuY;
      FormMeasure EssieuY = ViewBindings.findChildViewById(rootView, id);
      if (EssieuY == null) {
        break missingId;
      }

      id = R.id.EssieuZ;
      FormMeasure EssieuZ = ViewBindings.findChildViewById(rootView, id);
      if (EssieuZ == null) {
        break missingId;
      }

      return new GveMesureGroupeEssieuxBinding((NonFocusingScrollView) rootView, EntraxeEssieux1,
          EntraxeEssieux2, EssieuX, EssieuY, EssieuZ);
    }
    // If EssieuY is missing, the first three lookups succeed, id is left at R.id.EssieuY, and
    // EssieuZ is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
