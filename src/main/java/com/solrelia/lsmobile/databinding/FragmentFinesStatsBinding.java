/*
 * Gathers the twelve required child views of the fragment_fines_stats layout into typed final
 * fields under a RelativeLayout root: text views, nested layouts, a progress bar and a start/end
 * time widget. inflate always inflates detached, optionally adds the root to the parent, then
 * calls bind. bind finds every child by id and builds the binding only when all twelve resolve. A
 * single missing view stops the binding with an exception naming it, so a caller never holds a
 * binding with some fields null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.WidgetStartEndTime;
import com.solrelia.lsmobile.R;

public final class FragmentFinesStatsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete RelativeLayout even
   * though the ViewBinding interface only promises a View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutMoy;

  @NonNull
  public final RelativeLayout layoutMoyenneValues;

  @NonNull
  public final TextView moyenne;

  @NonNull
  public final TextView nbFpsCancelled;

  @NonNull
  public final TextView nbFpsDone;

  @NonNull
  public final TextView noControl;

  @NonNull
  public final TextView noFps;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WidgetStartEndTime startEnd;

  @NonNull
  public final TextView titleMoy;

  @NonNull
  public final LinearLayout waitingLayout;

  private FragmentFinesStatsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutMoy, @NonNull RelativeLayout layoutMoyenneValues,
      @NonNull TextView moyenne, @NonNull TextView nbFpsCancelled, @NonNull TextView nbFpsDone,
      @NonNull TextView noControl, @NonNull TextView noFps, @NonNull ProgressBar progressBar,
      @NonNull WidgetStartEndTime startEnd, @NonNull TextView titleMoy,
      @NonNull LinearLayout waitingLayout) {
    this.rootView = rootView;
    this.layout = layout;
    this.layoutMoy = layoutMoy;
    this.layoutMoyenneValues = layoutMoyenneValues;
    this.moyenne = moyenne;
    this.nbFpsCancelled = nbFpsCancelled;
    this.nbFpsDone = nbFpsDone;
    this.noControl = noControl;
    this.noFps = noFps;
    this.progressBar = progressBar;
    this.startEnd = startEnd;
    this.titleMoy = titleMoy;
    this.waitingLayout = waitingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinesStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root has no parent-derived layout
    // parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinesStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so bind always
    // receives the layout's own root. A true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_fines_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinesStatsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If, for example, both layout and progressBar are absent, only
    // layout is reported, since the first null breaks out before the remaining lookups are tried.
    missingId: {
      id = R.id.layout;
      // findChildViewById searches below rootView, so an id carried by the root view itself would
      // not be matched.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutMoy;
      LinearLayout layoutMoy = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoy == null) {
        break missingId;
      }

      id = R.id.layoutMoyenneValues;
      RelativeLayout layoutMoyenneValues = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoyenneValues == null) {
        break missingId;
      }

      id = R.id.moyenne;
      TextView moyenne = ViewBindings.findChildViewById(rootView, id);
      if (moyenne == null) {
        break missingId;
      }

      id = R.id.nbFpsCancelled;
      TextView nbFpsCancelled = ViewBindings.findChildViewById(rootView, id);
      if (nbFpsCancelled == null) {
        break missingId;
      }

      id = R.id.nbFpsDone;
      TextView nbFpsDone = ViewBindings.findChildViewById(rootView, id);
      if (nbFpsDone == null) {
        break missingId;
      }

      id = R.id.noControl;
      TextView noControl = ViewBindings.findChildViewById(rootView, id);
      if (noControl == null) {
        break missingId;
      }

      id = R.id.noFps;
      TextView noFps = ViewBindings.findChildViewById(rootView, id);
      if (noFps == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.startEnd;
      WidgetStartEndTime startEnd = ViewBindings.findChildViewById(rootView, id);
      if (startEnd == null) {
        break missingId;
      }

      id = R.id.titleMoy;
      TextView titleMoy = ViewBindings.findChildViewById(rootView, id);
      if (titleMoy == null) {
        break missingId;
      }

      id = R.id.waitingLayout;
      LinearLayout waitingLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a different root type throws
      // ClassCastException rather than the missing-view exception.
      return new FragmentFinesStatsBinding((RelativeLayout) rootView, layout, layoutMoy,
          layoutMoyenneValues, moyenne, nbFpsCancelled, nbFpsDone, noControl, noFps, progressBar,
          startEnd, titleMoy, waitingLayout);
    }
    // Reached only through a break, when id holds the id of the view that was not found.
    // getResourceName converts it to its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
