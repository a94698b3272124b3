/*
 * Binds the logs screen's layout and keeps typed references to its six views with IDs: a switch, a
 * text view inside a scroll view, a button row, a button and zoom controls. inflate creates the
 * tree and bind checks each required ID in order, building the binding only when all are present.
 * A missing ID ends in a NullPointerException that names the first absent resource.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityLogsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBtns;

  @NonNull
  public final Switch logEnabler;

  @NonNull
  public final TextView logs;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Button sendLogsToLogitud;

  @NonNull
  public final ZoomControls zoomControl;

  /**
   * Private, so bind is the only way to build an instance, and it passes arguments only after each
   * lookup returned non-null.
   */
  private ActivityLogsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBtns, @NonNull Switch logEnabler, @NonNull TextView logs,
      @NonNull ScrollView scroll, @NonNull Button sendLogsToLogitud,
      @NonNull ZoomControls zoomControl) {
    this.rootView = rootView;
    this.layoutBtns = layoutBtns;
    this.logEnabler = logEnabler;
    this.logs = logs;
    this.scroll = scroll;
    this.sendLogsToLogitud = sendLogsToLogitud;
    this.zoomControl = zoomControl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but attachToRoot false; adding the view is left
    // to the explicit addView call below.
    View root = inflater.inflate(R.layout.activity_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the ID whose lookup returned null, which the code after the
    // block turns into the error message.
    missingId: {
      // Resource ID layout_btns becomes the camelCase field layoutBtns.
      id = R.id.layout_btns;
      LinearLayout layoutBtns = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtns == null) {
        break missingId;
      }

      id = R.id.logEnabler;
      // The generic lookup result is cast to Switch here; a view of another class with this ID
      // would throw ClassCastException rather than null.
      Switch logEnabler = ViewBindings.findChildViewById(rootView, id);
      if (logEnabler == null) {
        break missingId;
      }

      id = R.id.logs;
      TextView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sendLogsToLogitud;
      Button sendLogsToLogitud = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsToLogitud == null) {
        break missingId;
      }

      id = R.id.zoomControl;
      ZoomControls zoomControl = ViewBindings.findChildViewById(rootView, id);
      if (zoomControl == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityLogsBinding((RelativeLayout) rootView, layoutBtns, logEnabler, logs, scroll,
          sendLogsToLogitud, zoomControl);
    }
    // For example, if logs is absent but layout_btns and logEnabler exist, id equals R.id.logs and
    // the message ends in id/logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
