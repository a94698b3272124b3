/*
 * Binds the gvs_fps_done_fragment layout. inflate builds the tree, and bind collects the list, the
 * empty-state text, the progress bar and the swipe container by id before creating the instance
 * through the private constructor. The lookups run in field order and stop at the first absent id,
 * which bind reports by throwing, so a returned binding always holds all four views.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsFpsDoneFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView fpsList;

  @NonNull
  public final TextView noFps;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private GvsFpsDoneFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ListView fpsList,
      @NonNull TextView noFps, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.fpsList = fpsList;
    this.noFps = noFps;
    this.progressBar = progressBar;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsFpsDoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsFpsDoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attaching, when requested, is done by addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.gvs_fps_done_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsFpsDoneFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids fps_list and swipe_container use underscores while the matching fields use camel
      // case, so a field name cannot be used to search for its id.
      id = R.id.fps_list;
      ListView fpsList = ViewBindings.findChildViewById(rootView, id);
      if (fpsList == null) {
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

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another type throws ClassCastException here
      // even when all four children were found.
      return new GvsFpsDoneFragmentBinding((RelativeLayout) rootView, fpsList, noFps, progressBar,
          swipeContainer);
    }
    // id still holds the last id tried, so a missing noFps, for example, leaves R.id.noFps here
    // after fps_list was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
