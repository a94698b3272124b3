/*
 * Holds typed views for the mce_tiers_naissance layout: a scroll-view root, a FormDate, a
 * FormEditText and three FormLink fields. Callers build it with inflate or bind. inflate only
 * creates or attaches the view tree and then defers to bind for every lookup. bind succeeds only
 * when all five ids resolve; otherwise it throws with the name of the first missing one.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class MceTiersNaissanceBinding implements ViewBinding {
  /**
   * Private root; the five public widgets are looked up beneath it and stay tied to this one tree.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate birthdate;

  @NonNull
  public final FormLink cityLink;

  @NonNull
  public final FormEditText cityText;

  @NonNull
  public final FormLink country;

  @NonNull
  public final FormLink departement;

  private MceTiersNaissanceBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDate birthdate, @NonNull FormLink cityLink, @NonNull FormEditText cityText,
      @NonNull FormLink country, @NonNull FormLink departement) {
    this.rootView = rootView;
    this.birthdate = birthdate;
    this.cityLink = cityLink;
    this.cityText = cityText;
    this.country = country;
    this.departement = departement;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceTiersNaissanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves attaching it to a container to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceTiersNaissanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is what bind receives;
    // the parent, if non-null, is then joined only when attachToParent is true.
    View root = inflater.inflate(R.layout.mce_tiers_naissance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceTiersNaissanceBinding bind(@NonNull View rootView) {
    int id;
    // Checks run birthdate, cityLink, cityText, country, departement; each failed check breaks
    // with id already set. For example, a layout lacking cityText throws naming id/cityText even
    // if country and departement are also missing.
    missingId: {
      id = R.id.birthdate;
      FormDate birthdate = ViewBindings.findChildViewById(rootView, id);
      if (birthdate == null) {
        break missingId;
      }

      id = R.id.cityLink;
      FormLink cityLink = ViewBindings.findChildViewById(rootView, id);
      if (cityLink == null) {
        break missingId;
      }

      id = R.id.cityText;
      FormEditText cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.country;
      FormLink country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.departement;
      FormLink departement = ViewBindings.findChildViewById(rootView, id);
      if (departement == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the cast demands the layout's root element be a
      // NonFocusingScrollView.
      return new MceTiersNaissanceBinding((NonFocusingScrollView) rootView, birthdate, cityLink,
          cityText, country, departement);
    }
    // Converting the id to its resource name makes the failure readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
