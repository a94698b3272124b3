/*
 * Holds one inflated instance of the row_fps_and_ticket_paper layout, with the root RelativeLayout
 * and direct, non-null references to fifteen of its child views. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an already inflated
 * view straight to bind. bind resolves each child by resource ID in a fixed order and builds the
 * object only when every lookup succeeds. Otherwise it throws before any instance exists, so a
 * binding that exists never holds a null view.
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

public final class RowFpsAndTicketPaperBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView arrow;

  @NonNull
  public final LinearLayout centerPart;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView icon;

  @NonNull
  public final ImageView iconTicketType;

  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final RelativeLayout leftPart;

  @NonNull
  public final TextView plateAndBrand;

  @NonNull
  public final RelativeLayout resume;

  @NonNull
  public final LinearLayout rightPart;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView zone;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. The constructor itself does no checking and only stores the references.
   */
  private RowFpsAndTicketPaperBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull TextView arrow, @NonNull LinearLayout centerPart, @NonNull TextView endTime,
      @NonNull TextView icon, @NonNull ImageView iconTicketType,
      @NonNull RelativeLayout layoutError, @NonNull RelativeLayout leftPart,
      @NonNull TextView plateAndBrand, @NonNull RelativeLayout resume, @NonNull LinearLayout rightPart,
      @NonNull TextView startTime, @NonNull TextView time, @NonNull TextView typeText,
      @NonNull TextView zone) {
    this.rootView = rootView;
    this.amount = amount;
    this.arrow = arrow;
    this.centerPart = centerPart;
    this.endTime = endTime;
    this.icon = icon;
    this.iconTicketType = iconTicketType;
    this.layoutError = layoutError;
    this.leftPart = leftPart;
    this.plateAndBrand = plateAndBrand;
    this.resume = resume;
    this.rightPart = rightPart;
    this.startTime = startTime;
    this.time = time;
    this.typeText = typeText;
    this.zone = zone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the LayoutInflater has no container to build layout params from,
   * and the root's own layout width and height attributes are not applied. Use the three-argument
   * form when the row will sit in a known container.
   */
  @NonNull
  public static RowFpsAndTicketPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFpsAndTicketPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the returned view is
    // the row itself rather than the parent. bind needs that view to find the children and cast
    // the root, and the parent is still passed so its layout params are generated for the root.
    View root = inflater.inflate(R.layout.row_fps_and_ticket_paper, parent, false);
    // When attachToParent is true the parent must be non-null, because a null parent makes the
    // addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFpsAndTicketPaperBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup being attempted, so after a break it names exactly the view that
    // was not found.
    int id;
    // The labeled block gives a single failure exit: any missing view breaks out to the error path
    // below and skips the constructor. For example, if amount is found but arrow is not, id is
    // left at R.id.arrow and the message names the arrow ID.
    missingId: {
      id = R.id.amount;
      // Searches the views under rootView for this ID, and a null result means the layout in use
      // has no view with this ID.
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.arrow;
      TextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.centerPart;
      LinearLayout centerPart = ViewBindings.findChildViewById(rootView, id);
      if (centerPart == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconTicketType;
      ImageView iconTicketType = ViewBindings.findChildViewById(rootView, id);
      if (iconTicketType == null) {
        break missingId;
      }

      id = R.id.layoutError;
      RelativeLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.leftPart;
      RelativeLayout leftPart = ViewBindings.findChildViewById(rootView, id);
      if (leftPart == null) {
        break missingId;
      }

      id = R.id.plateAndBrand;
      TextView plateAndBrand = ViewBindings.findChildViewById(rootView, id);
      if (plateAndBrand == null) {
        break missingId;
      }

      id = R.id.resume;
      RelativeLayout resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.rightPart;
      LinearLayout rightPart = ViewBindings.findChildViewById(rootView, id);
      if (rightPart == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast assumes the root is a
      // RelativeLayout, so a root of another type throws ClassCastException here even though every
      // child was found.
      return new RowFpsAndTicketPaperBinding((RelativeLayout) rootView, amount, arrow, centerPart,
          endTime, icon, iconTicketType, layoutError, leftPart, plateAndBrand, resume, rightPart,
          startTime, time, typeText, zone);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the
    // exception text says readably which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
