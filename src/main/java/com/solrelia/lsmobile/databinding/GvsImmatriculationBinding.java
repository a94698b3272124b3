/*
 * Binds the gvs_immatriculation layout, a LinearLayout root with a ListView and a WidgetPlate
 * below it. bind looks up the list first and the plate second. The first absent id is named in a
 * thrown exception, so no binding exists with either field unset.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.lsmobile.R;

public final class GvsImmatriculationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView countryList;

  @NonNull
  public final WidgetPlate numberPlate;

  private GvsImmatriculationBinding(@NonNull LinearLayout rootView, @NonNull ListView countryList,
      @NonNull WidgetPlate numberPlate) {
    this.rootView = rootView;
    this.countryList = countryList;
    this.numberPlate = numberPlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsImmatriculationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsImmatriculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gvs_immatriculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsImmatriculationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, only countryList is reported, since the block is left at its
      // first failed lookup.
      id = R.id.countryList;
      ListView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      id = R.id.numberPlate;
      WidgetPlate numberPlate = ViewBindings.findChildViewById(rootView, id);
      if (numberPlate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException after both children were found.
      return new GvsImmatriculationBinding((LinearLayout) rootView, countryList, numberPlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
