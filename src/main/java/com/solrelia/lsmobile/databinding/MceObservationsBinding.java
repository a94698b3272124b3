/*
 * Binds mce_observations, a LinearLayout root wrapping one FormEditTextArea with ID observations.
 * The inflate overloads feed the inflated root to bind. bind returns the binding if the text area
 * is found and otherwise throws, naming its ID.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.lsmobile.R;

public final class MceObservationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormEditTextArea observations;

  private MceObservationsBinding(@NonNull LinearLayout rootView,
      @NonNull FormEditTextArea observations) {
    this.rootView = rootView;
    this.observations = observations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MceObservationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceObservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching below needs it non-null.
    View root = inflater.inflate(R.layout.mce_observations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceObservationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so the failure path can report it.
      id = R.id.observations;
      FormEditTextArea observations = ViewBindings.findChildViewById(rootView, id);
      if (observations == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new MceObservationsBinding((LinearLayout) rootView, observations);
    }
    // Reached only when the observations view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
