/*
 * Binds the fragment_controls_stats layout, whose root is a RelativeLayout, to typed references
 * for twelve children. These include a WidgetPieChart chart1, a WidgetStartEndTime startEnd, a
 * ProgressBar, several TextViews and the layout, layoutMoy, layoutMoyenneValues and waitingLayout
 * containers. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * the twelve ids in a fixed order and builds the binding only when every one is found; the first
 * missing id aborts the build and is named in the thrown error. The private constructor stores
 * each reference in a final field.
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

import com.solrelia.longform.widgets.WidgetPieChart;
import com.solrelia.longform.widgets.WidgetStartEndTime;
import com.solrelia.lsmobile.R;

public final class FragmentControlsStatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetPieChart chart1;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutMoy;

  @NonNull
  public final RelativeLayout layoutMoyenneValues;

  @NonNull
  public final TextView moyenne;

  @NonNull
  public final TextView nbCtrl;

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

  /**
   * Parameters follow the same order as the lookups in bind; all are non-null because bind builds
   * an instance only after every lookup succeeds.
   */
  private FragmentControlsStatsBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetPieChart chart1, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutMoy, @NonNull RelativeLayout layoutMoyenneValues,
      @NonNull TextView moyenne, @NonNull TextView nbCtrl, @NonNull TextView noControl,
      @NonNull TextView noFps, @NonNull ProgressBar progressBar,
      @NonNull WidgetStartEndTime startEnd, @NonNull TextView titleMoy,
      @NonNull LinearLayout waitingLayout) {
    this.rootView = rootView;
    this.chart1 = chart1;
    this.layout = layout;
    this.layoutMoy = layoutMoy;
    this.layoutMoyenneValues = layoutMoyenneValues;
    this.moyenne = moyenne;
    this.nbCtrl = nbCtrl;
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
  public static FragmentControlsStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only shapes the layout params. A true
    // attachToParent then attaches the view through addView, which throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_controls_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Twelve lookups run in declaration order, and any null jumps to the throw after this block,
    // so later ids are never checked.
    missingId: {
      id = R.id.chart1;
      // The assignment casts the result to WidgetPieChart, so a view of another class under chart1
      // throws ClassCastException rather than the missing-view error; the same holds for every
      // typed lookup below.
      WidgetPieChart chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.id.layout;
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

      id = R.id.nbCtrl;
      TextView nbCtrl = ViewBindings.findChildViewById(rootView, id);
      if (nbCtrl == null) {
        break missingId;
      }

      id = R.id.noControl;
      TextView noControl = ViewBindings.findChildViewById(rootView, id);
      if (noControl == null) {
        break missingId;
      }

      id = R.id.noFps;
      // Order decides which id is reported. For example, if both noFps and progressBar are absent,
      // the lookup stops here and the message names noFps, so progressBar's absence shows up only
      // after noFps is restored.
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
      // The widget type must match as well; a plain view with the startEnd id fails on the cast,
      // not on the null check.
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

      // Every child has been found by this point; the root still has to be a RelativeLayout, or
      // the cast throws ClassCastException.
      return new FragmentControlsStatsBinding((RelativeLayout) rootView, chart1, layout, layoutMoy,
          layoutMoyenneValues, moyenne, nbCtrl, noControl, noFps, progressBar, startEnd, titleMoy,
          waitingLayout);
    }
    // getResourceName turns the failed id into its full resource name for the NullPointerException
    // message; the throw is the only way out of bind when a lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
