/*
 * Wraps one inflated row_fps_and_ticket_show layout, keeping its RelativeLayout root and fourteen
 * non-null child view references. Both inflate overloads funnel into bind, which can also be
 * called on a view inflated elsewhere. bind looks the children up by ID one after another and
 * constructs the binding only if none is missing. A missing child aborts with an exception that
 * names its resource, so no partly filled instance is ever created.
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

public final class RowFpsAndTicketShowBinding implements ViewBinding {
  /**
   * Not public. Callers reach the root through getRoot, whose return type is narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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
   * Callable only from bind, which passes references it has already confirmed are non-null. No
   * validation happens here.
   */
  private RowFpsAndTicketShowBinding(@NonNull RelativeLayout rootView, @NonNull TextView arrow,
      @NonNull LinearLayout centerPart, @NonNull TextView endTime, @NonNull TextView icon,
      @NonNull ImageView iconTicketType, @NonNull RelativeLayout layoutError,
      @NonNull RelativeLayout leftPart, @NonNull TextView plateAndBrand,
      @NonNull RelativeLayout resume, @NonNull LinearLayout rightPart, @NonNull TextView startTime,
      @NonNull TextView time, @NonNull TextView typeText, @NonNull TextView zone) {
    this.rootView = rootView;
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
   * Passes a null parent, which leaves the root without parent-derived layout params, so its XML
   * width and height are not honoured until it is added somewhere that supplies params.
   */
  @NonNull
  public static RowFpsAndTicketShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFpsAndTicketShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the row root rather than the parent.
    // Attachment is done explicitly below, and the parent is still passed so the inflater can
    // build matching layout params for the root.
    View root = inflater.inflate(R.layout.row_fps_and_ticket_show, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFpsAndTicketShowBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when the block is left early it still holds the ID that
    // failed.
    int id;
    // Any null lookup breaks out of this block to the error path. Lookups start with arrow and end
    // with zone; if arrow through typeText are found but zone is not, id is R.id.zone and the
    // message names zone.
    missingId: {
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

      // Runs only after all fourteen children were found. The cast requires the root view itself
      // to be a RelativeLayout and throws ClassCastException otherwise.
      return new RowFpsAndTicketShowBinding((RelativeLayout) rootView, arrow, centerPart, endTime,
          icon, iconTicketType, layoutError, leftPart, plateAndBrand, resume, rightPart, startTime,
          time, typeText, zone);
    }
    // Resolves the failing numeric ID to its package:type/entry resource name for a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
