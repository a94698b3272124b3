/*
 * Binds the mce_site layout, giving typed access to its scroll-view root and seven form fields:
 * four FormLink and three FormEditText. A caller either inflates the layout through one of the
 * inflate overloads or passes an already inflated root to bind. bind resolves every field by id
 * and returns the binding only when all of them exist. Because the lookups run in declaration
 * order and stop at the first gap, only one missing id is reported per failure.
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

public final class MceSiteBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a NonFocusingScrollView, so callers need no cast.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink cityLink;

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

  private MceSiteBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormLink cityLink,
      @NonNull FormLink complement, @NonNull FormLink country, @NonNull FormEditText number,
      @NonNull FormLink streetLink, @NonNull FormEditText streetText,
      @NonNull FormEditText zipCode) {
    this.rootView = rootView;
    this.cityLink = cityLink;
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
  public static MceSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to create layout params from, so the root's
    // own layout_ attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceSiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, even when a parent is given, so the parent can still shape the
    // layout params before the explicit addView.
    View root = inflater.inflate(R.layout.mce_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceSiteBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a shared failure exit: any null lookup breaks out past the
    // constructor call, with id still naming the view that was searched last.
    missingId: {
      id = R.id.cityLink;
      FormLink cityLink = ViewBindings.findChildViewById(rootView, id);
      if (cityLink == null) {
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

      // Reached only after all seven lookups return non-null, which matches the @NonNull promise
      // on every public field.
      return new MceSiteBinding((NonFocusingScrollView) rootView, cityLink, complement, country,
          number, streetLink, streetText, zipCode);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing zipCode
    // yields a message ending in id/zipCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
