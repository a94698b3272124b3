/*
 * Binds the gve_recapitulatif layout: a NonFocusingScrollView root with two required TextViews,
 * agentName and description. The inflate overloads inflate the layout and delegate to bind. bind
 * looks up agentName, then description, and either returns a fully populated binding or throws for
 * the first view it cannot find.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.lsmobile.R;

public final class GveRecapitulatifBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView description;

  /**
   * Only bind constructs this, after both lookups have succeeded.
   */
  private GveRecapitulatifBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull TextView agentName, @NonNull TextView description) {
    this.rootView = rootView;
    this.agentName = agentName;
    this.description = description;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveRecapitulatifBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller places getRoot() in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveRecapitulatifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root for that parent
    // without adding it. addView below does the attach, and needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gve_recapitulatif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveRecapitulatifBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.agentName;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.description;
      // Searched only within rootView's tree, so other layouts that also use a description id do
      // not interfere.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root has to be a NonFocusingScrollView or this cast fails.
      return new GveRecapitulatifBinding((NonFocusingScrollView) rootView, agentName, description);
    }
    // id is the first id in lookup order that was not found. If both views are missing, agentName
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
