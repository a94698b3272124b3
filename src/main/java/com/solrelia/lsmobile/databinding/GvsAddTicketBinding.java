/*
 * Binds the gvs_add_ticket layout, under a ScrollView root, to seven form widgets from the
 * longform widget package and the app's utils package. inflate creates the view tree and passes it
 * to bind, which finds each widget by id. Because each result of findChildViewById is assigned to
 * a typed local, a view with the right id but the wrong class fails with a ClassCastException
 * rather than the missing-id error. Once all seven are found, the private constructor stores them
 * in final public fields for the caller to read and wire up.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormAmount;
import com.solrelia.longform.widgets.FormDateTimeK;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.WidgetTicketType;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;

public final class GvsAddTicketBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormAmount amountTicket;

  @NonNull
  public final FormButton createTicket;

  @NonNull
  public final FormEditText customType;

  /**
   * dateDebut and dateFin share the FormDateTimeK type and are told apart only by id, so swapping
   * their ids in the layout swaps these fields without any error.
   */
  @NonNull
  public final FormDateTimeK dateDebut;

  @NonNull
  public final FormDateTimeK dateFin;

  @NonNull
  public final WidgetTicketType ticketType;

  @NonNull
  public final WidgetZone zones;

  private GvsAddTicketBinding(@NonNull ScrollView rootView, @NonNull FormAmount amountTicket,
      @NonNull FormButton createTicket, @NonNull FormEditText customType,
      @NonNull FormDateTimeK dateDebut, @NonNull FormDateTimeK dateFin,
      @NonNull WidgetTicketType ticketType, @NonNull WidgetZone zones) {
    this.rootView = rootView;
    this.amountTicket = amountTicket;
    this.createTicket = createTicket;
    this.customType = customType;
    this.dateDebut = dateDebut;
    this.dateFin = dateFin;
    this.ticketType = ticketType;
    this.zones = zones;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsAddTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsAddTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, so the
    // returned view is always the inflated root, and a null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.gvs_add_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsAddTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps straight to the error path with id set to that lookup's id; the
    // checks go amountTicket, createTicket, customType, dateDebut, dateFin, ticketType, zones, and
    // the first null ends the search.
    missingId: {
      id = R.id.amountTicket;
      FormAmount amountTicket = ViewBindings.findChildViewById(rootView, id);
      if (amountTicket == null) {
        break missingId;
      }

      id = R.id.createTicket;
      FormButton createTicket = ViewBindings.findChildViewById(rootView, id);
      if (createTicket == null) {
        break missingId;
      }

      id = R.id.customType;
      FormEditText customType = ViewBindings.findChildViewById(rootView, id);
      if (customType == null) {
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

      id = R.id.ticketType;
      WidgetTicketType ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.zones;
      WidgetZone zones = ViewBindings.findChildViewById(rootView, id);
      if (zones == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all seven
      // lookups have succeeded.
      return new GvsAddTicketBinding((ScrollView) rootView, amountTicket, createTicket, customType,
          dateDebut, dateFin, ticketType, zones);
    }
    // If dateFin is the first widget missing, id is R.id.dateFin here, and the message ends with
    // its full package:id/dateFin resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
