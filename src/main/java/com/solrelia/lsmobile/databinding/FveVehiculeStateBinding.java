/*
 * Wraps the fve_vehicule_state layout, a NonFocusingScrollView root holding a FormLink with id
 * damagesBtn. inflate builds the tree detached, attaches it to the parent on request, and calls
 * bind. bind finds the FormLink and builds the binding, or throws with the missing id's resource
 * name.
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
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class FveVehiculeStateBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink damagesBtn;

  private FveVehiculeStateBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink damagesBtn) {
    this.rootView = rootView;
    this.damagesBtn = damagesBtn;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FveVehiculeStateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FveVehiculeStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. The later addView needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fve_vehicule_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FveVehiculeStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing the id first lets the error path name damagesBtn if the lookup returns null.
      id = R.id.damagesBtn;
      FormLink damagesBtn = ViewBindings.findChildViewById(rootView, id);
      if (damagesBtn == null) {
        break missingId;
      }

      // The cast requires a NonFocusingScrollView root; any other root type throws
      // ClassCastException.
      return new FveVehiculeStateBinding((NonFocusingScrollView) rootView, damagesBtn);
    }
    // getResourceName converts the failing id to package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
