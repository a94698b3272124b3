/*
 * Binds the gve_recapitulatif_saisine layout: a NonFocusingScrollView root holding the TextViews
 * description and descriptionSaisine, both required. inflate creates the tree and passes it to
 * bind. bind finds each view in order and either returns a complete binding or throws naming the
 * first missing id. The binding holds no other state, so a fresh inflate gives a separate set of
 * views.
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

public final class GveRecapitulatifSaisineBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionSaisine;

  /**
   * Reached only from bind, once both TextViews are known to be non-null.
   */
  private GveRecapitulatifSaisineBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull TextView description, @NonNull TextView descriptionSaisine) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionSaisine = descriptionSaisine;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveRecapitulatifSaisineBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveRecapitulatifSaisineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, because attachToRoot is false. The explicit addView
    // attaches the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gve_recapitulatif_saisine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveRecapitulatifSaisineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.description;
      // The search is limited to rootView's subtree, so the description ids used by other layouts
      // are not confused with this one.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionSaisine;
      TextView descriptionSaisine = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSaisine == null) {
        break missingId;
      }

      // The root must be a NonFocusingScrollView; any other root type throws ClassCastException
      // here.
      return new GveRecapitulatifSaisineBinding((NonFocusingScrollView) rootView, description,
          descriptionSaisine);
    }
    // id points at whichever lookup broke out. If description exists and descriptionSaisine does
    // not, descriptionSaisine is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
