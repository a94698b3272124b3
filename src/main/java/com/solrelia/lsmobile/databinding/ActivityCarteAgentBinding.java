/*
 * View binding for the carte agent layout: a LinearLayout root with six TextViews, isAccessible,
 * label, manufacturer, matricule, name and serial. inflate passes the inflated root to bind, which
 * looks each one up and builds the instance only when all are found.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityCarteAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView isAccessible;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView manufacturer;

  @NonNull
  public final TextView matricule;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView serial;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityCarteAgentBinding(@NonNull LinearLayout rootView, @NonNull TextView isAccessible,
      @NonNull TextView label, @NonNull TextView manufacturer, @NonNull TextView matricule,
      @NonNull TextView name, @NonNull TextView serial) {
    this.rootView = rootView;
    this.isAccessible = isAccessible;
    this.label = label;
    this.manufacturer = manufacturer;
    this.matricule = matricule;
    this.name = name;
    this.serial = serial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarteAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarteAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout parameters; the root is added
    // afterwards only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_carte_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarteAgentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first miss jumps out of the labeled block with id
    // still set to that view; e.g. with label and serial both absent, the exception names label.
    missingId: {
      id = R.id.isAccessible;
      TextView isAccessible = ViewBindings.findChildViewById(rootView, id);
      if (isAccessible == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.manufacturer;
      TextView manufacturer = ViewBindings.findChildViewById(rootView, id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.matricule;
      TextView matricule = ViewBindings.findChildViewById(rootView, id);
      if (matricule == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.serial;
      TextView serial = ViewBindings.findChildViewById(rootView, id);
      if (serial == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCarteAgentBinding((LinearLayout) rootView, isAccessible, label,
          manufacturer, matricule, name, serial);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
