/*
 * Binds the gvs_paper_tickets layout to typed references for its six child views under a
 * LinearLayout root. The inflate methods create the view tree and hand its root to bind, which
 * finds each child by ID in a fixed order and builds the instance only when all are present. The
 * first absent ID ends the search and is reported in a NullPointerException. A root that is not a
 * LinearLayout fails at the cast in the final step.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormButtonAdd;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;

public final class GvsPaperTicketsBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a LinearLayout; it is the view passed to bind, not
   * one found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormButtonAdd buttonAdd;

  @NonNull
  public final Button buttonAddTicket;

  @NonNull
  public final FormToggleWithNull isTicketPresent;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final ListView listTickets;

  @NonNull
  public final WidgetZone zone;

  private GvsPaperTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull FormButtonAdd buttonAdd, @NonNull Button buttonAddTicket,
      @NonNull FormToggleWithNull isTicketPresent, @NonNull LinearLayout layoutList,
      @NonNull ListView listTickets, @NonNull WidgetZone zone) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonAddTicket = buttonAddTicket;
    this.isTicketPresent = isTicketPresent;
    this.layoutList = layoutList;
    this.listTickets = listTickets;
    this.zone = zone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsPaperTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places getRoot() in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsPaperTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the manual addView below is the only way the root gets
    // attached; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.gvs_paper_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsPaperTicketsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it names the view that was not
    // found; a layout lacking both listTickets and zone reports listTickets, because it is checked
    // first.
    missingId: {
      id = R.id.buttonAdd;
      FormButtonAdd buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonAddTicket;
      Button buttonAddTicket = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTicket == null) {
        break missingId;
      }

      id = R.id.isTicketPresent;
      FormToggleWithNull isTicketPresent = ViewBindings.findChildViewById(rootView, id);
      if (isTicketPresent == null) {
        break missingId;
      }

      id = R.id.layoutList;
      LinearLayout layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }

      id = R.id.listTickets;
      ListView listTickets = ViewBindings.findChildViewById(rootView, id);
      if (listTickets == null) {
        break missingId;
      }

      id = R.id.zone;
      WidgetZone zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root of another type.
      return new GvsPaperTicketsBinding((LinearLayout) rootView, buttonAdd, buttonAddTicket,
          isTicketPresent, layoutList, listTickets, zone);
    }
    // Turns the numeric ID into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
