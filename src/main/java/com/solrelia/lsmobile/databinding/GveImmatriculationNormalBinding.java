/*
 * Binds R.layout.gve_immatriculation_normal, a NonFocusingScrollView root with one FormEditText
 * and one FormLink. The inflate overloads inflate the layout and pass the root to bind. bind
 * checks both ids in order and either returns a binding with both fields set or throws an
 * exception naming the missing id.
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

public final class GveImmatriculationNormalBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText Immatriculation;

  @NonNull
  public final FormLink PaysImmatriculation;

  private GveImmatriculationNormalBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText Immatriculation, @NonNull FormLink PaysImmatriculation) {
    this.rootView = rootView;
    this.Immatriculation = Immatriculation;
    this.PaysImmatriculation = PaysImmatriculation;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveImmatriculationNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveImmatriculationNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root. Adding it to
    // parent afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.gve_immatriculation_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveImmatriculationNormalBinding bind(@NonNull View rootView) {
    int id;
    // Immatriculation is checked first, so if both views are absent the message names
    // Immatriculation. id keeps the failing value after the break.
    missingId: {
      id = R.id.Immatriculation;
      FormEditText Immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (Immatriculation == null) {
        break missingId;
      }

      id = R.id.PaysImmatriculation;
      FormLink PaysImmatriculation = ViewBindings.findChildViewById(rootView, id);
      if (PaysImmatriculation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NonFocusingScrollView.
      return new GveImmatriculationNormalBinding((NonFocusingScrollView) rootView, Immatriculation,
          PaysImmatriculation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
