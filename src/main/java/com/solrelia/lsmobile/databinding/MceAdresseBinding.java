/*
 * Binds the mce_adresse layout, a NonFocusingScrollView root holding four FormLink fields
 * (cityLink, complement, country, streetLink) and four FormEditText fields (cityText, number,
 * streetText, zipCode). Every inflate path ends in bind, which searches the tree for the eight IDs
 * one after another. The binding is built only if all eight are present. The first ID not found is
 * turned into its resource name and thrown in a NullPointerException, and later IDs are not
 * checked.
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
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class MceAdresseBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink cityLink;

  @NonNull
  public final FormEditText cityText;

  @NonNull
  public final FormLink complement;

  @NonNull
  public final FormLink country;

  @NonNull
  public final FormEditText number;

  @NonNull
  public final FormLink streetLink;

  @NonNull
  public final FormEditText streetText;

  @NonNull
  public final FormEditText zipCode;

  /**
   * Private: instances come only from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private MceAdresseBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormLink cityLink,
      @NonNull FormEditText cityText, @NonNull FormLink complement, @NonNull FormLink country,
      @NonNull FormEditText number, @NonNull FormLink streetLink, @NonNull FormEditText streetText,
      @NonNull FormEditText zipCode) {
    this.rootView = rootView;
    this.cityLink = cityLink;
    this.cityText = cityText;
    this.complement = complement;
    this.country = country;
    this.number = number;
    this.streetLink = streetLink;
    this.streetText = streetText;
    this.zipCode = zipCode;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceAdresseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceAdresseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.mce_adresse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceAdresseBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: cityLink, cityText, complement, country, number, streetLink,
    // streetText, zipCode. With a layout missing both number and zipCode, the block breaks at
    // number and the message reports R.id.number.
    missingId: {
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

      id = R.id.complement;
      FormLink complement = ViewBindings.findChildViewById(rootView, id);
      if (complement == null) {
        break missingId;
      }

      id = R.id.country;
      FormLink country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.number;
      FormEditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.streetLink;
      FormLink streetLink = ViewBindings.findChildViewById(rootView, id);
      if (streetLink == null) {
        break missingId;
      }

      id = R.id.streetText;
      FormEditText streetText = ViewBindings.findChildViewById(rootView, id);
      if (streetText == null) {
        break missingId;
      }

      id = R.id.zipCode;
      FormEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // The scroll-view cast is deferred until all eight children have been found.
      return new MceAdresseBinding((NonFocusingScrollView) rootView, cityLink, cityText, complement,
          country, number, streetLink, streetText, zipCode);
    }
    // id holds the ID whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
