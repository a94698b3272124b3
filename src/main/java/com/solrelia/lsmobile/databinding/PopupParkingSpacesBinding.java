/*
 * Binds the parking-spaces popup layout: a ConstraintLayout holding four buttons, a zone spinner,
 * four text views, a divider and three vertical guidelines. inflate builds the layout and passes
 * its root to bind. bind checks each id in turn and either returns a binding with every field
 * filled or throws naming the first view it could not find. Guidelines are included because they
 * carry ids, even though they only position other views and draw nothing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * All fields are final and non-null after construction; the binding only holds references and does
 * not fill the spinner or the texts.
 */
public final class PopupParkingSpacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of four buttons indexed 0 to 3; they are separate fields, so code that treats them as a
   * group must list all four.
   */
  @NonNull
  public final AppCompatButton btTranche0;

  @NonNull
  public final AppCompatButton btTranche1;

  @NonNull
  public final AppCompatButton btTranche2;

  @NonNull
  public final AppCompatButton btTranche3;

  @NonNull
  public final View divider;

  /**
   * Guideline fields expose ConstraintLayout helpers; moving one, for example with
   * setGuidelinePercent, moves every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineVerticalBegin;

  @NonNull
  public final Guideline guidelineVerticalEnd;

  @NonNull
  public final Guideline guidelineVerticalLocation;

  /**
   * The spinner shows entries only after the caller sets an adapter on it.
   */
  @NonNull
  public final AppCompatSpinner spZones;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvLocationName;

  @NonNull
  public final AppCompatTextView tvNumberFreeParking;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; the parameter order must match the call in bind, since the four buttons, the three
   * guidelines and the four text views each share a type and a swap would still compile.
   */
  private PopupParkingSpacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btTranche0, @NonNull AppCompatButton btTranche1,
      @NonNull AppCompatButton btTranche2, @NonNull AppCompatButton btTranche3,
      @NonNull View divider, @NonNull Guideline guidelineVerticalBegin,
      @NonNull Guideline guidelineVerticalEnd, @NonNull Guideline guidelineVerticalLocation,
      @NonNull AppCompatSpinner spZones, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvLocationName, @NonNull AppCompatTextView tvNumberFreeParking,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btTranche0 = btTranche0;
    this.btTranche1 = btTranche1;
    this.btTranche2 = btTranche2;
    this.btTranche3 = btTranche3;
    this.divider = divider;
    this.guidelineVerticalBegin = guidelineVerticalBegin;
    this.guidelineVerticalEnd = guidelineVerticalEnd;
    this.guidelineVerticalLocation = guidelineVerticalLocation;
    this.spZones = spZones;
    this.tvLocation = tvLocation;
    this.tvLocationName = tvLocationName;
    this.tvNumberFreeParking = tvNumberFreeParking;
    this.tvTitle = tvTitle;
  }

  /**
   * Typed as ConstraintLayout so callers can apply constraint changes to the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupParkingSpacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupParkingSpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the view is added by addView afterwards, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_parking_spaces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen children in a fixed order: buttons 0 to 3, divider, the three guidelines,
   * the spinner, then the four text views. If bt_tranche_2 is missing, the first two lookups
   * succeed, id is set to R.id.bt_tranche_2, the break skips the rest, and the message names that
   * id.
   */
  @NonNull
  public static PopupParkingSpacesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_tranche_0;
      AppCompatButton btTranche0 = ViewBindings.findChildViewById(rootView, id);
      if (btTranche0 == null) {
        break missingId;
      }

      id = R.id.bt_tranche_1;
      AppCompatButton btTranche1 = ViewBindings.findChildViewById(rootView, id);
      if (btTranche1 == null) {
        break missingId;
      }

      id = R.id.bt_tranche_2;
      AppCompatButton btTranche2 = ViewBindings.findChildViewById(rootView, id);
      if (btTranche2 == null) {
        break missingId;
      }

      id = R.id.bt_tranche_3;
      AppCompatButton btTranche3 = ViewBindings.findChildViewById(rootView, id);
      if (btTranche3 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so a layout that drops one fails bind even
      // though nothing else here uses it.
      id = R.id.guideline_vertical_begin;
      Guideline guidelineVerticalBegin = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalBegin == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_end;
      Guideline guidelineVerticalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalEnd == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_location;
      Guideline guidelineVerticalLocation = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalLocation == null) {
        break missingId;
      }

      id = R.id.sp_zones;
      AppCompatSpinner spZones = ViewBindings.findChildViewById(rootView, id);
      if (spZones == null) {
        break missingId;
      }

      id = R.id.tv_location;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      AppCompatTextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      id = R.id.tv_number_free_parking;
      AppCompatTextView tvNumberFreeParking = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberFreeParking == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or a subclass, else this cast throws
      // ClassCastException.
      return new PopupParkingSpacesBinding((ConstraintLayout) rootView, btTranche0, btTranche1,
          btTranche2, btTranche3, divider, guidelineVerticalBegin, guidelineVerticalEnd,
          guidelineVerticalLocation, spZones, tvLocation, tvLocationName, tvNumberFreeParking,
          tvTitle);
    }
    // id still holds the first id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
