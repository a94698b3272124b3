/*
 * Wraps the ticket-details popup layout so callers reach each of its views through a typed final
 * field instead of repeated lookups. Callers get an instance from inflate, which builds the layout
 * and hands its root to bind, or from bind directly on a root view they already hold. bind
 * resolves every child by id in a fixed order and throws on the first one absent, so a constructed
 * binding always has all its fields set. The root RelativeLayout is returned by getRoot and is the
 * same object stored in the details field.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Holds one reference per required view. All fields are final and set once by the private
 * constructor, so an instance reflects the view tree as it was when bind ran and never re-queries
 * it.
 */
public final class PopupDetailsTicketsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; the same object also fills the details
   * field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout, so any click listener set on it applies to the container as a whole rather
   * than to a single child.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView agentId;

  @NonNull
  public final TextView amountDetails;

  @NonNull
  public final TextView amountMinDetails;

  /**
   * Not found by an id lookup: bind stores the root view itself here, so details and getRoot()
   * refer to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final TextView detailsTime;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView endTimeDetails;

  @NonNull
  public final TextView endTimeIcon;

  @NonNull
  public final TextView euroDetails;

  @NonNull
  public final TextView euroDetailsDown;

  @NonNull
  public final TextView euroMinDetails;

  @NonNull
  public final LinearLayout fpsAgent;

  @NonNull
  public final LinearLayout fpsNumberLayout;

  @NonNull
  public final LinearLayout fpsStatus;

  @NonNull
  public final TextView iconAgent;

  /**
   * The only ImageView in this binding; every other icon field is a TextView.
   */
  @NonNull
  public final ImageView iconDetails;

  @NonNull
  public final TextView iconNumber;

  @NonNull
  public final TextView iconStatus;

  /**
   * A LinearLayout like printBt, so listeners go on the whole container, not on the TextView
   * inside it.
   */
  @NonNull
  public final LinearLayout infosBt;

  @NonNull
  public final TextView infosTxt;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout printBt;

  @NonNull
  public final TextView printTxt;

  @NonNull
  public final LinearLayout reducedPriceLayout;

  @NonNull
  public final TextView startTimeDetails;

  @NonNull
  public final TextView startTimeIcon;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textFpsNumber;

  @NonNull
  public final TextView typeTextDetails;

  @NonNull
  public final TextView zoneIconDetails;

  @NonNull
  public final TextView zonesDetails;

  /**
   * Private: instances come only from bind, which has already checked that no argument is null.
   * The parameter order must match the call at the end of bind exactly, because most arguments
   * share the TextView type and a swap would still compile yet wire the wrong views.
   */
  private PopupDetailsTicketsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull TextView agentId,
      @NonNull TextView amountDetails, @NonNull TextView amountMinDetails,
      @NonNull RelativeLayout details, @NonNull TextView detailsTime, @NonNull View divider,
      @NonNull TextView endTimeDetails, @NonNull TextView endTimeIcon,
      @NonNull TextView euroDetails, @NonNull TextView euroDetailsDown,
      @NonNull TextView euroMinDetails, @NonNull LinearLayout fpsAgent,
      @NonNull LinearLayout fpsNumberLayout, @NonNull LinearLayout fpsStatus,
      @NonNull TextView iconAgent, @NonNull ImageView iconDetails, @NonNull TextView iconNumber,
      @NonNull TextView iconStatus, @NonNull LinearLayout infosBt, @NonNull TextView infosTxt,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout printBt, @NonNull TextView printTxt,
      @NonNull LinearLayout reducedPriceLayout, @NonNull TextView startTimeDetails,
      @NonNull TextView startTimeIcon, @NonNull TextView status, @NonNull TextView textFpsNumber,
      @NonNull TextView typeTextDetails, @NonNull TextView zoneIconDetails,
      @NonNull TextView zonesDetails) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.agentId = agentId;
    this.amountDetails = amountDetails;
    this.amountMinDetails = amountMinDetails;
    this.details = details;
    this.detailsTime = detailsTime;
    this.divider = divider;
    this.endTimeDetails = endTimeDetails;
    this.endTimeIcon = endTimeIcon;
    this.euroDetails = euroDetails;
    this.euroDetailsDown = euroDetailsDown;
    this.euroMinDetails = euroMinDetails;
    this.fpsAgent = fpsAgent;
    this.fpsNumberLayout = fpsNumberLayout;
    this.fpsStatus = fpsStatus;
    this.iconAgent = iconAgent;
    this.iconDetails = iconDetails;
    this.iconNumber = iconNumber;
    this.iconStatus = iconStatus;
    this.infosBt = infosBt;
    this.infosTxt = infosTxt;
    this.priceLayout = priceLayout;
    this.printBt = printBt;
    this.printTxt = printTxt;
    this.reducedPriceLayout = reducedPriceLayout;
    this.startTimeDetails = startTimeDetails;
    this.startTimeIcon = startTimeIcon;
    this.status = status;
    this.textFpsNumber = textFpsNumber;
    this.typeTextDetails = typeTextDetails;
    this.zoneIconDetails = zoneIconDetails;
    this.zonesDetails = zonesDetails;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created detached and without layout params
   * taken from a container; the caller must place the view somewhere itself.
   */
  @NonNull
  public static PopupDetailsTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only as the source of layout params, then adds the view by hand when
   * attachToParent is true; in that case parent must be non-null because addView is called on it.
   */
  @NonNull
  public static PopupDetailsTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than
    // parent; with true it would return parent, and bind would search and cast the wrong tree.
    View root = inflater.inflate(R.layout.popup_details_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in declaration order. id always holds the id being looked up, so
   * when a lookup fails the labelled block is left with id naming the first missing view. Example:
   * if agent_id is absent, actionLayout is found, id becomes R.id.agent_id, the null check breaks
   * out, and the exception message carries that resource's name.
   */
  @NonNull
  public static PopupDetailsTicketsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every break jumps past the return to the error path below, and the block can
    // only finish normally through that return.
    missingId: {
      id = R.id.actionLayout;
      // findChildViewById is generic, so if the view with this id has another class the assignment
      // throws ClassCastException instead of yielding null.
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.agent_id;
      TextView agentId = ViewBindings.findChildViewById(rootView, id);
      if (agentId == null) {
        break missingId;
      }

      id = R.id.amount_details;
      TextView amountDetails = ViewBindings.findChildViewById(rootView, id);
      if (amountDetails == null) {
        break missingId;
      }

      id = R.id.amount_min_details;
      TextView amountMinDetails = ViewBindings.findChildViewById(rootView, id);
      if (amountMinDetails == null) {
        break missingId;
      }

      // details is not looked up: the root itself is cast, so rootView must be a RelativeLayout or
      // this throws ClassCastException before the remaining lookups run.
      RelativeLayout details = (RelativeLayout) rootView;

      id = R.id.details_time;
      TextView detailsTime = ViewBindings.findChildViewById(rootView, id);
      if (detailsTime == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endTime_details;
      TextView endTimeDetails = ViewBindings.findChildViewById(rootView, id);
      if (endTimeDetails == null) {
        break missingId;
      }

      id = R.id.endTimeIcon;
      TextView endTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (endTimeIcon == null) {
        break missingId;
      }

      id = R.id.euro_details;
      TextView euroDetails = ViewBindings.findChildViewById(rootView, id);
      if (euroDetails == null) {
        break missingId;
      }

      id = R.id.euro_details_down;
      TextView euroDetailsDown = ViewBindings.findChildViewById(rootView, id);
      if (euroDetailsDown == null) {
        break missingId;
      }

      id = R.id.euro_min_details;
      TextView euroMinDetails = ViewBindings.findChildViewById(rootView, id);
      if (euroMinDetails == null) {
        break missingId;
      }

      id = R.id.fps_agent;
      LinearLayout fpsAgent = ViewBindings.findChildViewById(rootView, id);
      if (fpsAgent == null) {
        break missingId;
      }

      id = R.id.fps_number_layout;
      LinearLayout fpsNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpsNumberLayout == null) {
        break missingId;
      }

      id = R.id.fps_status;
      LinearLayout fpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (fpsStatus == null) {
        break missingId;
      }

      id = R.id.icon_agent;
      TextView iconAgent = ViewBindings.findChildViewById(rootView, id);
      if (iconAgent == null) {
        break missingId;
      }

      id = R.id.iconDetails;
      ImageView iconDetails = ViewBindings.findChildViewById(rootView, id);
      if (iconDetails == null) {
        break missingId;
      }

      id = R.id.icon_number;
      TextView iconNumber = ViewBindings.findChildViewById(rootView, id);
      if (iconNumber == null) {
        break missingId;
      }

      id = R.id.icon_status;
      TextView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.infosBt;
      LinearLayout infosBt = ViewBindings.findChildViewById(rootView, id);
      if (infosBt == null) {
        break missingId;
      }

      id = R.id.infos_txt;
      TextView infosTxt = ViewBindings.findChildViewById(rootView, id);
      if (infosTxt == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.printBt;
      LinearLayout printBt = ViewBindings.findChildViewById(rootView, id);
      if (printBt == null) {
        break missingId;
      }

      id = R.id.print_txt;
      TextView printTxt = ViewBindings.findChildViewById(rootView, id);
      if (printTxt == null) {
        break missingId;
      }

      id = R.id.reducedPriceLayout;
      LinearLayout reducedPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (reducedPriceLayout == null) {
        break missingId;
      }

      id = R.id.startTime_details;
      TextView startTimeDetails = ViewBindings.findChildViewById(rootView, id);
      if (startTimeDetails == null) {
        break missingId;
      }

      id = R.id.startTimeIcon;
      TextView startTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (startTimeIcon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.text_fps_number;
      TextView textFpsNumber = ViewBindings.findChildViewById(rootView, id);
      if (textFpsNumber == null) {
        break missingId;
      }

      id = R.id.typeText_details;
      TextView typeTextDetails = ViewBindings.findChildViewById(rootView, id);
      if (typeTextDetails == null) {
        break missingId;
      }

      id = R.id.zoneIcon_details;
      TextView zoneIconDetails = ViewBindings.findChildViewById(rootView, id);
      if (zoneIconDetails == null) {
        break missingId;
      }

      // Checked last; a missing earlier view stops the search before it gets here, so a layout
      // lacking several views reports only the first in this order.
      id = R.id.zones_details;
      TextView zonesDetails = ViewBindings.findChildViewById(rootView, id);
      if (zonesDetails == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; this cast of rootView repeats the
      // one used for details and yields the same object.
      return new PopupDetailsTicketsBinding((RelativeLayout) rootView, actionLayout, agentId,
          amountDetails, amountMinDetails, details, detailsTime, divider, endTimeDetails,
          endTimeIcon, euroDetails, euroDetailsDown, euroMinDetails, fpsAgent, fpsNumberLayout,
          fpsStatus, iconAgent, iconDetails, iconNumber, iconStatus, infosBt, infosTxt,
          priceLayout, printBt, printTxt, reducedPriceLayout, startTimeDetails, startTimeIcon,
          status, textFpsNumber, typeTextDetails, zoneIconDetails, zonesDetails);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required view fail at bind time rather than later,
    // when one of the fields would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
