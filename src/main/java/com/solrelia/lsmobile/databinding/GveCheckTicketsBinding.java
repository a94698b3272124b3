/*
 * Wraps the gve_check_tickets layout so that callers reach its twelve child views through typed
 * final fields instead of repeated lookups. Callers either inflate the layout, which passes the
 * new root on to bind, or call bind on a root they already have. bind resolves every child once,
 * in a fixed order, and hands the results to the private constructor. The binding keeps no other
 * state: each instance only holds references into one view tree, and getRoot returns the top
 * LinearLayout.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Instances can only come from bind, because the constructor is private; every public field is
 * final and refers to a view inside the tree that getRoot returns.
 */
public final class GveCheckTicketsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearImmatriculation;

  @NonNull
  public final LinearLayout dataEntryContainer;

  @NonNull
  public final TextView fullPlateMsg;

  @NonNull
  public final FormEditText immatriculation;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final LinearLayout platesContainer;

  @NonNull
  public final ListView platesList;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final LinearLayout resultsContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ListView ticketsList;

  @NonNull
  public final Spinner zonesDropdown;

  /**
   * Only stores references; all null checks happen in bind before this is reached, so a binding
   * never holds a null view.
   */
  private GveCheckTicketsBinding(@NonNull LinearLayout rootView, @NonNull Button clearImmatriculation,
      @NonNull LinearLayout dataEntryContainer, @NonNull TextView fullPlateMsg,
      @NonNull FormEditText immatriculation, @NonNull LinearLayout loaderContainer,
      @NonNull LinearLayout platesContainer, @NonNull ListView platesList,
      @NonNull ProgressWheel progressWheel, @NonNull LinearLayout resultsContainer,
      @NonNull TextView statusText, @NonNull ListView ticketsList, @NonNull Spinner zonesDropdown) {
    this.rootView = rootView;
    this.clearImmatriculation = clearImmatriculation;
    this.dataEntryContainer = dataEntryContainer;
    this.fullPlateMsg = fullPlateMsg;
    this.immatriculation = immatriculation;
    this.loaderContainer = loaderContainer;
    this.platesContainer = platesContainer;
    this.platesList = platesList;
    this.progressWheel = progressWheel;
    this.resultsContainer = resultsContainer;
    this.statusText = statusText;
    this.ticketsList = ticketsList;
    this.zonesDropdown = zonesDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveCheckTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater ignores the layout_ attributes on the root element and
    // the view has no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveCheckTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so parent only supplies layout
    // params here and the view is added separately below. Attaching inside inflate would make it
    // return the parent instead of the layout's own top view, and bind needs that top view.
    View root = inflater.inflate(R.layout.gve_check_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveCheckTicketsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // In this labeled block a break skips the return and falls through to the error path while id
    // still holds the view that was not found, so only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.clear_immatriculation;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      Button clearImmatriculation = ViewBindings.findChildViewById(rootView, id);
      if (clearImmatriculation == null) {
        break missingId;
      }

      id = R.id.dataEntryContainer;
      LinearLayout dataEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataEntryContainer == null) {
        break missingId;
      }

      id = R.id.fullPlateMsg;
      TextView fullPlateMsg = ViewBindings.findChildViewById(rootView, id);
      if (fullPlateMsg == null) {
        break missingId;
      }

      id = R.id.immatriculation;
      FormEditText immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (immatriculation == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      LinearLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.platesContainer;
      LinearLayout platesContainer = ViewBindings.findChildViewById(rootView, id);
      if (platesContainer == null) {
        break missingId;
      }

      id = R.id.platesList;
      ListView platesList = ViewBindings.findChildViewById(rootView, id);
      if (platesList == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.resultsContainer;
      LinearLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.ticketsList;
      ListView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      id = R.id.zonesDropdown;
      Spinner zonesDropdown = ViewBindings.findChildViewById(rootView, id);
      if (zonesDropdown == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other type raises
      // ClassCastException here, after all twelve children were found.
      return new GveCheckTicketsBinding((LinearLayout) rootView, clearImmatriculation,
          dataEntryContainer, fullPlateMsg, immatriculation, loaderContainer, platesContainer,
          platesList, progressWheel, resultsContainer, statusText, ticketsList, zonesDropdown);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is an unchecked NullPointerException, so callers of bind and inflate need no
    // throws clause, but a layout missing any listed id fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
