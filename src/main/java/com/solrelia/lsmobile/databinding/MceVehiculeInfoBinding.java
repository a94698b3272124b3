/*
 * Gives typed access to the mce_vehicule_info layout: a scroll-view root plus a FormLink, a
 * FormDate and two FormEditText fields. inflate creates the views, optionally adds them to a
 * parent, and returns what bind builds. bind requires all four children to exist under the root
 * and otherwise throws, naming the first missing id.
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

public final class MceVehiculeInfoBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out, and it is the view to attach when inflating without a
   * parent.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink color;

  @NonNull
  public final FormDate lastControlDate;

  @NonNull
  public final FormEditText power;

  @NonNull
  public final FormEditText serialNumber;

  private MceVehiculeInfoBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormLink color,
      @NonNull FormDate lastControlDate, @NonNull FormEditText power,
      @NonNull FormEditText serialNumber) {
    this.rootView = rootView;
    this.color = color;
    this.lastControlDate = lastControlDate;
    this.power = power;
    this.serialNumber = serialNumber;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceVehiculeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceVehiculeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToParent true with
    // a null parent would fail on parent.addView.
    View root = inflater.inflate(R.layout.mce_vehicule_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceVehiculeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go color, lastControlDate, power, serialNumber, each setting id first. For example,
    // if power is absent the break leaves id equal to R.id.power and serialNumber is not searched.
    missingId: {
      id = R.id.color;
      FormLink color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.lastControlDate;
      FormDate lastControlDate = ViewBindings.findChildViewById(rootView, id);
      if (lastControlDate == null) {
        break missingId;
      }

      id = R.id.power;
      FormEditText power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.serialNumber;
      FormEditText serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      // All four references are non-null at this point, matching the @NonNull fields.
      return new MceVehiculeInfoBinding((NonFocusingScrollView) rootView, color, lastControlDate,
          power, serialNumber);
    }
    // Reports only one id per failure; fixing it may expose the next missing view on the following
    // bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
