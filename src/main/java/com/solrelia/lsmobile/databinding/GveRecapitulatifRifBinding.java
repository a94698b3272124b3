/*
 * Binds the gve_recapitulatif_rif layout, whose NonFocusingScrollView root holds three required
 * views: a description TextView, a Switch named switchView and a title TextView. Callers get an
 * instance through inflate, which inflates and then calls bind, or through bind on an existing
 * tree. bind resolves the views in that order and throws on the first one absent, so a returned
 * binding always has all three.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.lsmobile.R;

public final class GveRecapitulatifRifBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView description;

  /**
   * The only view in these layouts of the platform Switch type; its on/off state lives in the
   * view, not in this binding.
   */
  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView title;

  /**
   * Private so that a binding is never built with a null view.
   */
  private GveRecapitulatifRifBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull TextView description, @NonNull Switch switchView, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.switchView = switchView;
    this.title = title;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveRecapitulatifRifBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveRecapitulatifRifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. A true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.gve_recapitulatif_rif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveRecapitulatifRifBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.switchView;
      // If this lookup fails, the reported id is switchView, because description was already
      // found.
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all three views are found. The root must be a NonFocusingScrollView for
      // the cast to succeed.
      return new GveRecapitulatifRifBinding((NonFocusingScrollView) rootView, description,
          switchView, title);
    }
    // The message carries the full resource name of the first missing id. getResourceName throws
    // its own exception if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
