/*
 * Holds typed references to the views of the gvs_fps_calculation layout so callers skip repeated
 * id lookups. inflate builds the view tree from that layout and passes its root to bind. bind
 * looks up thirteen child ids in a fixed order and hands them, with the root cast to
 * RelativeLayout, to the private constructor. Every instance therefore has all fields set: if one
 * id is not found, bind throws instead of returning a partial object. The fields are final and
 * public, so callers read the views straight from them after creation.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormAmountAuto;
import com.solrelia.longform.widgets.FormDateTimeReadOnly;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;

public final class GvsFpsCalculationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view passed to bind, so it must be a
   * RelativeLayout or the cast in bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FormDateTimeReadOnly dateHeureConstatation;

  @NonNull
  public final FormDateTimeReadOnly dateHeureFinValidite;

  @NonNull
  public final FormDateTimeReadOnly dateHeureFinValiditeMontantMin;

  @NonNull
  public final FormAmountAuto montantFps;

  @NonNull
  public final FormAmountAuto montantFpsMin;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout results;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView txtCalc;

  @NonNull
  public final TextView txtErr;

  /**
   * A separate view from txtErr; the two are bound to the distinct ids R.id.txtErr and
   * R.id.txtError.
   */
  @NonNull
  public final TextView txtError;

  @NonNull
  public final LinearLayout wait;

  @NonNull
  public final WidgetZone zone;

  /**
   * Private so that instances come only from bind, after every view has been found; it just stores
   * the references.
   */
  private GvsFpsCalculationBinding(@NonNull RelativeLayout rootView,
      @NonNull FormDateTimeReadOnly dateHeureConstatation,
      @NonNull FormDateTimeReadOnly dateHeureFinValidite,
      @NonNull FormDateTimeReadOnly dateHeureFinValiditeMontantMin,
      @NonNull FormAmountAuto montantFps, @NonNull FormAmountAuto montantFpsMin,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout results,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView txtCalc,
      @NonNull TextView txtErr, @NonNull TextView txtError, @NonNull LinearLayout wait,
      @NonNull WidgetZone zone) {
    this.rootView = rootView;
    this.dateHeureConstatation = dateHeureConstatation;
    this.dateHeureFinValidite = dateHeureFinValidite;
    this.dateHeureFinValiditeMontantMin = dateHeureFinValiditeMontantMin;
    this.montantFps = montantFps;
    this.montantFpsMin = montantFpsMin;
    this.progressBar = progressBar;
    this.results = results;
    this.swipeContainer = swipeContainer;
    this.txtCalc = txtCalc;
    this.txtErr = txtErr;
    this.txtError = txtError;
    this.wait = wait;
    this.zone = zone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and the root stays
   * detached for the caller to add.
   */
  @NonNull
  public static GvsFpsCalculationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static GvsFpsCalculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving the attaching to the explicit addView below, so the returned view is
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.gvs_fps_calculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static GvsFpsCalculationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.dateHeureConstatation;
      // ViewBindings.findChildViewById searches the root's children, so these ids must belong to
      // descendants and not to the root itself.
      FormDateTimeReadOnly dateHeureConstatation = ViewBindings.findChildViewById(rootView, id);
      if (dateHeureConstatation == null) {
        break missingId;
      }

      id = R.id.dateHeureFinValidite;
      FormDateTimeReadOnly dateHeureFinValidite = ViewBindings.findChildViewById(rootView, id);
      if (dateHeureFinValidite == null) {
        break missingId;
      }

      id = R.id.dateHeureFinValiditeMontantMin;
      FormDateTimeReadOnly dateHeureFinValiditeMontantMin = ViewBindings.findChildViewById(rootView, id);
      if (dateHeureFinValiditeMontantMin == null) {
        break missingId;
      }

      id = R.id.montantFps;
      FormAmountAuto montantFps = ViewBindings.findChildViewById(rootView, id);
      if (montantFps == null) {
        break missingId;
      }

      id = R.id.montantFpsMin;
      FormAmountAuto montantFpsMin = ViewBindings.findChildViewById(rootView, id);
      if (montantFpsMin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.results;
      LinearLayout results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.txtCalc;
      TextView txtCalc = ViewBindings.findChildViewById(rootView, id);
      if (txtCalc == null) {
        break missingId;
      }

      id = R.id.txtErr;
      TextView txtErr = ViewBindings.findChildViewById(rootView, id);
      if (txtErr == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.wait;
      LinearLayout wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      id = R.id.zone;
      WidgetZone zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      return new GvsFpsCalculationBinding((RelativeLayout) rootView, dateHeureConstatation,
          dateHeureFinValidite, dateHeureFinValiditeMontantMin, montantFps, montantFpsMin,
          progressBar, results, swipeContainer, txtCalc, txtErr, txtError, wait, zone);
    }
    // Example: if R.id.progressBar is absent, the five earlier lookups succeed, id holds
    // R.id.progressBar at the break, and the message names that resource; the later ids are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the full resource name appended, so the caller sees
    // which required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
