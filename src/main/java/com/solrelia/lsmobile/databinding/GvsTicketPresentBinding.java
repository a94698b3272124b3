/*
 * Inflates or wraps the gvs_ticket_present layout and exposes its scroll-view root and five child
 * widgets as final fields. Both inflate overloads end in bind. bind looks up each child by
 * resource id and calls the private constructor only when every lookup succeeds, so a returned
 * binding holds no null widget.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormAmount;
import com.solrelia.longform.widgets.FormDateTimeK;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;

public final class GvsTicketPresentBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormAmount amountTicket;

  @NonNull
  public final FormDateTimeK dateDebut;

  @NonNull
  public final FormDateTimeK dateFin;

  @NonNull
  public final FormToggleWithNull test;

  @NonNull
  public final Spinner zones;

  private GvsTicketPresentBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormAmount amountTicket, @NonNull FormDateTimeK dateDebut,
      @NonNull FormDateTimeK dateFin, @NonNull FormToggleWithNull test, @NonNull Spinner zones) {
    this.rootView = rootView;
    this.amountTicket = amountTicket;
    this.dateDebut = dateDebut;
    this.dateFin = dateFin;
    this.test = test;
    this.zones = zones;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsTicketPresentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not matched to any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsTicketPresentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for parent
    // while leaving the view detached. attachToParent then attaches it below, and a true value
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.gvs_ticket_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsTicketPresentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a null result breaks out of the block, id
    // still names that view. If both dateFin and zones are absent, dateFin is reported because it
    // is checked first.
    missingId: {
      id = R.id.amountTicket;
      FormAmount amountTicket = ViewBindings.findChildViewById(rootView, id);
      if (amountTicket == null) {
        break missingId;
      }

      id = R.id.dateDebut;
      FormDateTimeK dateDebut = ViewBindings.findChildViewById(rootView, id);
      if (dateDebut == null) {
        break missingId;
      }

      id = R.id.dateFin;
      FormDateTimeK dateFin = ViewBindings.findChildViewById(rootView, id);
      if (dateFin == null) {
        break missingId;
      }

      id = R.id.test;
      FormToggleWithNull test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.zones;
      Spinner zones = ViewBindings.findChildViewById(rootView, id);
      if (zones == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NonFocusingScrollView; any other root type
      // throws ClassCastException here.
      return new GvsTicketPresentBinding((NonFocusingScrollView) rootView, amountTicket, dateDebut,
          dateFin, test, zones);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
