/*
 * Binds the gvs_check_plate_manually layout to a button, a plate widget and a zone widget, and
 * also exposes the LinearLayout root under the name searchPlate. inflate builds the tree, and bind
 * looks up the three children by id, throwing with the resource name of the first one missing. The
 * root is not searched for like the children; bind takes it directly from its argument.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;

public final class GvsCheckPlateManuallyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ocrButton;

  @NonNull
  public final WidgetPlate plateView;

  /**
   * The same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout searchPlate;

  @NonNull
  public final WidgetZone zonesTest;

  private GvsCheckPlateManuallyBinding(@NonNull LinearLayout rootView, @NonNull Button ocrButton,
      @NonNull WidgetPlate plateView, @NonNull LinearLayout searchPlate,
      @NonNull WidgetZone zonesTest) {
    this.rootView = rootView;
    this.ocrButton = ocrButton;
    this.plateView = plateView;
    this.searchPlate = searchPlate;
    this.zonesTest = zonesTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsCheckPlateManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsCheckPlateManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attachment happens through addView, so the parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gvs_check_plate_manually, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsCheckPlateManuallyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ocr_button;
      Button ocrButton = ViewBindings.findChildViewById(rootView, id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.plateView;
      WidgetPlate plateView = ViewBindings.findChildViewById(rootView, id);
      if (plateView == null) {
        break missingId;
      }

      // Taken from the root itself instead of being searched for, since findChildViewById only
      // scans views beneath the root and would not match the root's own id; a non-LinearLayout
      // root throws ClassCastException here, before zonesTest is checked.
      LinearLayout searchPlate = (LinearLayout) rootView;

      id = R.id.zones_test;
      WidgetZone zonesTest = ViewBindings.findChildViewById(rootView, id);
      if (zonesTest == null) {
        break missingId;
      }

      return new GvsCheckPlateManuallyBinding((LinearLayout) rootView, ocrButton, plateView,
          searchPlate, zonesTest);
    }
    // If zones_test is the view missing, id is R.id.zones_test here, and the message ends with its
    // package:id/zones_test name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
