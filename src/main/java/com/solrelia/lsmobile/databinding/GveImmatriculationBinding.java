/*
 * Binds R.layout.gve_immatriculation, a RelativeLayout root holding an ImageView, a nested
 * RelativeLayout, a FormEditText and a LinearLayoutCompat. bind resolves those four ids in order
 * and builds the binding only when each one is found. inflate builds the tree from the layout and
 * passes it to bind. Every path therefore yields non-null fields or an exception naming the
 * missing id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;

public final class GveImmatriculationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btLapiGve;

  @NonNull
  public final RelativeLayout btLapiLayout;

  @NonNull
  public final FormEditText immatriculation;

  @NonNull
  public final LinearLayoutCompat loader;

  /**
   * Private, and bind is its only caller, after all four lookups succeed.
   */
  private GveImmatriculationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btLapiGve,
      @NonNull RelativeLayout btLapiLayout, @NonNull FormEditText immatriculation,
      @NonNull LinearLayoutCompat loader) {
    this.rootView = rootView;
    this.btLapiGve = btLapiGve;
    this.btLapiLayout = btLapiLayout;
    this.immatriculation = immatriculation;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveImmatriculationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveImmatriculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params, but the inflater never attaches the view. Attachment
    // happens only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.gve_immatriculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveImmatriculationBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup exits with id naming it. For example, a layout missing only loader
    // passes the first three checks and reports the resource name of R.id.loader.
    missingId: {
      id = R.id.btLapiGve;
      ImageView btLapiGve = ViewBindings.findChildViewById(rootView, id);
      if (btLapiGve == null) {
        break missingId;
      }

      id = R.id.btLapiLayout;
      RelativeLayout btLapiLayout = ViewBindings.findChildViewById(rootView, id);
      if (btLapiLayout == null) {
        break missingId;
      }

      id = R.id.immatriculation;
      FormEditText immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (immatriculation == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayoutCompat loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. All four child fields are
      // non-null at this point.
      return new GveImmatriculationBinding((RelativeLayout) rootView, btLapiGve, btLapiLayout,
          immatriculation, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
