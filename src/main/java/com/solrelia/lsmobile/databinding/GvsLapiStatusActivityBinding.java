/*
 * Binds the gvs_lapi_status_activity layout: two buttons, each with a status TextView, and two
 * progress bars, all under a LinearLayout root. bind resolves the six ids in a fixed order and
 * builds the instance only when all are present; the first missing one is reported by name in a
 * thrown exception. inflate with no parent leaves the root detached, while the three-argument form
 * attaches it to parent on request.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsLapiStatusActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button lapiCfgBt;

  @NonNull
  public final TextView lapiCfgStatusTxt;

  @NonNull
  public final Button lapiStatusBt;

  @NonNull
  public final TextView lapiStatusTxt;

  /**
   * R.id.progressBar is also used by other layouts in this package; the lookup searches only this
   * root's subtree, so the match comes from this layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarDir;

  private GvsLapiStatusActivityBinding(@NonNull LinearLayout rootView, @NonNull Button lapiCfgBt,
      @NonNull TextView lapiCfgStatusTxt, @NonNull Button lapiStatusBt,
      @NonNull TextView lapiStatusTxt, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarDir) {
    this.rootView = rootView;
    this.lapiCfgBt = lapiCfgBt;
    this.lapiCfgStatusTxt = lapiCfgStatusTxt;
    this.lapiStatusBt = lapiStatusBt;
    this.lapiStatusTxt = lapiStatusTxt;
    this.progressBar = progressBar;
    this.progressBarDir = progressBarDir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsLapiStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsLapiStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached first, so the returned root is the layout's own root, which
    // bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.gvs_lapi_status_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsLapiStatusActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: a layout lacking lapiStatusBt passes the two lapiCfg lookups, breaks with id
      // equal to R.id.lapiStatusBt, and the thrown message names it.
      id = R.id.lapiCfgBt;
      Button lapiCfgBt = ViewBindings.findChildViewById(rootView, id);
      if (lapiCfgBt == null) {
        break missingId;
      }

      id = R.id.lapiCfgStatusTxt;
      TextView lapiCfgStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (lapiCfgStatusTxt == null) {
        break missingId;
      }

      id = R.id.lapiStatusBt;
      Button lapiStatusBt = ViewBindings.findChildViewById(rootView, id);
      if (lapiStatusBt == null) {
        break missingId;
      }

      id = R.id.lapiStatusTxt;
      TextView lapiStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (lapiStatusTxt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarDir;
      ProgressBar progressBarDir = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDir == null) {
        break missingId;
      }

      // Argument order must match the parameters: the Button and TextView pairs share types, so
      // swapped arguments would still compile but bind the wrong views.
      return new GvsLapiStatusActivityBinding((LinearLayout) rootView, lapiCfgBt, lapiCfgStatusTxt,
          lapiStatusBt, lapiStatusTxt, progressBar, progressBarDir);
    }
    // Thrown as NullPointerException, so callers catching other exception types will not intercept
    // a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
