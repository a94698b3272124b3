/*
 * Exposes the gve_check_ticket layout, a NonFocusingScrollView that contains text views for start
 * and end dates with their titles, immatriculationText, userType, zone and resultText, plus a
 * ProgressWheel and a retry Button. Callers inflate it or bind an existing view, then read or set
 * those fields directly; the holder keeps no other state. bind resolves the ten children in
 * declaration order and throws on the first one that is missing, so no caller ever receives a
 * holder with only some of its fields set.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.lsmobile.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class GveCheckTicketBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endDateTitle;

  @NonNull
  public final TextView immatriculationText;

  /**
   * ProgressWheel comes from the materialish-progress library rather than the platform, so a view
   * with this id of any other type makes bind throw ClassCastException.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startDateTitle;

  @NonNull
  public final TextView userType;

  @NonNull
  public final TextView zone;

  private GveCheckTicketBinding(@NonNull NonFocusingScrollView rootView, @NonNull TextView endDate,
      @NonNull TextView endDateTitle, @NonNull TextView immatriculationText,
      @NonNull ProgressWheel progressWheel, @NonNull TextView resultText,
      @NonNull Button retryButton, @NonNull TextView startDate, @NonNull TextView startDateTitle,
      @NonNull TextView userType, @NonNull TextView zone) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.endDateTitle = endDateTitle;
    this.immatriculationText = immatriculationText;
    this.progressWheel = progressWheel;
    this.resultText = resultText;
    this.retryButton = retryButton;
    this.startDate = startDate;
    this.startDateTitle = startDateTitle;
    this.userType = userType;
    this.zone = zone;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveCheckTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveCheckTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is the separate addView step below,
    // which runs before bind.
    View root = inflater.inflate(R.layout.gve_check_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveCheckTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Ten lookups follow in field order; for a layout missing only the zone view, nine succeed
      // first and id ends at R.id.zone.
      id = R.id.endDate;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endDateTitle;
      TextView endDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle == null) {
        break missingId;
      }

      id = R.id.immatriculationText;
      TextView immatriculationText = ViewBindings.findChildViewById(rootView, id);
      if (immatriculationText == null) {
        break missingId;
      }

      // The id is progress_wheel while the field is progressWheel; the lookup depends only on the
      // id.
      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateTitle;
      TextView startDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle == null) {
        break missingId;
      }

      id = R.id.userType;
      TextView userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // Eleven arguments: the root cast to NonFocusingScrollView followed by the ten children, in
      // constructor parameter order; a root of another type throws ClassCastException here.
      return new GveCheckTicketBinding((NonFocusingScrollView) rootView, endDate, endDateTitle,
          immatriculationText, progressWheel, resultText, retryButton, startDate, startDateTitle,
          userType, zone);
    }
    // Reached only by a break, with id still holding the lookup that failed, so the message names
    // that view's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
