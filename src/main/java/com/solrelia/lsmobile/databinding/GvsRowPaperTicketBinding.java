/*
 * Binds R.layout.gvs_row_paper_ticket, a FrameLayout root with seventeen named child views: twelve
 * TextViews, one ImageView, three LinearLayouts and one RelativeLayout. Code gets an instance in
 * one of two ways. An inflate overload inflates the layout and passes the root to bind, or the
 * caller calls bind on a view it already has. bind resolves each id in a fixed order and stops at
 * the first one it cannot find, so a built binding always has every field set.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsRowPaperTicketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView amountTitle;

  @NonNull
  public final TextView deltaExpirationText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView fpsNumberText;

  @NonNull
  public final TextView fpsNumberTitle;

  @NonNull
  public final ImageView incompatibleZone;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView plateNumber;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView ticketTypeText;

  @NonNull
  public final RelativeLayout timesContainer;

  @NonNull
  public final LinearLayout userGroup;

  @NonNull
  public final TextView zoneText;

  @NonNull
  public final TextView zoneTitle;

  /**
   * Private, so bind is the only path to an instance. The parameter order must match the argument
   * order at the return in bind. Many of these parameters share the TextView type, so a swap would
   * still compile.
   */
  private GvsRowPaperTicketBinding(@NonNull FrameLayout rootView, @NonNull TextView amountText,
      @NonNull TextView amountTitle, @NonNull TextView deltaExpirationText,
      @NonNull TextView durationText, @NonNull TextView endTimeText,
      @NonNull TextView fpsNumberText, @NonNull TextView fpsNumberTitle,
      @NonNull ImageView incompatibleZone, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull TextView plateNumber,
      @NonNull TextView startTimeText, @NonNull TextView ticketTypeText,
      @NonNull RelativeLayout timesContainer, @NonNull LinearLayout userGroup,
      @NonNull TextView zoneText, @NonNull TextView zoneTitle) {
    // Every field is final and set once here, so a binding keeps pointing at the views of the one
    // root it was built from.
    this.rootView = rootView;
    this.amountText = amountText;
    this.amountTitle = amountTitle;
    this.deltaExpirationText = deltaExpirationText;
    this.durationText = durationText;
    this.endTimeText = endTimeText;
    this.fpsNumberText = fpsNumberText;
    this.fpsNumberTitle = fpsNumberTitle;
    this.incompatibleZone = incompatibleZone;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.plateNumber = plateNumber;
    this.startTimeText = startTimeText;
    this.ticketTypeText = ticketTypeText;
    this.timesContainer = timesContainer;
    this.userGroup = userGroup;
    this.zoneText = zoneText;
    this.zoneTitle = zoneTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsRowPaperTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is neither attached nor given layout params built from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsRowPaperTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for the root's layout
    // params without adding the view. attachToParent decides the add below, and when it is true
    // parent must be non-null.
    View root = inflater.inflate(R.layout.gvs_row_paper_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses bind, so freshly inflated views and existing views pass the same checks.
    return bind(root);
  }

  @NonNull
  public static GvsRowPaperTicketBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the order shown, and when several views are missing only the first in this
      // order is reported. For example, with both amountText and zoneTitle absent, the message
      // names amountText.
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.amountTitle;
      TextView amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
        break missingId;
      }

      id = R.id.deltaExpirationText;
      TextView deltaExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (deltaExpirationText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.fpsNumberText;
      TextView fpsNumberText = ViewBindings.findChildViewById(rootView, id);
      if (fpsNumberText == null) {
        break missingId;
      }

      id = R.id.fpsNumberTitle;
      TextView fpsNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (fpsNumberTitle == null) {
        break missingId;
      }

      // The found view is assigned to an ImageView local. If the layout gives incompatibleZone
      // another widget type, the assignment throws ClassCastException instead of breaking out.
      id = R.id.incompatibleZone;
      ImageView incompatibleZone = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleZone == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.plateNumber;
      TextView plateNumber = ViewBindings.findChildViewById(rootView, id);
      if (plateNumber == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.ticketTypeText;
      TextView ticketTypeText = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeText == null) {
        break missingId;
      }

      id = R.id.timesContainer;
      RelativeLayout timesContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesContainer == null) {
        break missingId;
      }

      id = R.id.userGroup;
      LinearLayout userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      id = R.id.zoneText;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      // zoneTitle is the last lookup, so it is reported only if all sixteen lookups before it
      // succeeded.
      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen checks pass. The cast requires the layout's top element
      // to be a FrameLayout or a subclass of it.
      return new GvsRowPaperTicketBinding((FrameLayout) rootView, amountText, amountTitle,
          deltaExpirationText, durationText, endTimeText, fpsNumberText, fpsNumberTitle,
          incompatibleZone, linearLayout3, linearLayout4, plateNumber, startTimeText,
          ticketTypeText, timesContainer, userGroup, zoneText, zoneTitle);
    }
    // getResourceName gives the full name of the failed id, in the form package:id/name, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code that handles a missing-view failure must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
