/*
 * Binds rif_delete_popup: a LinearLayout root containing the EditText rifAddReason. inflate
 * creates the views, and bind finds rifAddReason, returning the binding or throwing a
 * NullPointerException with the id's resource name.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class RifDeletePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rifAddReason;

  /**
   * Private: bind is its only caller and runs it only after rifAddReason was found, so the field
   * is never null.
   */
  private RifDeletePopupBinding(@NonNull LinearLayout rootView, @NonNull EditText rifAddReason) {
    this.rootView = rootView;
    this.rifAddReason = rifAddReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RifDeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is not attached and the inflater has no parent to
    // generate its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RifDeletePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rif_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RifDeletePopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    // With a single lookup, the failure path can only ever report rif_add_reason.
    missingId: {
      id = R.id.rif_add_reason;
      EditText rifAddReason = ViewBindings.findChildViewById(rootView, id);
      if (rifAddReason == null) {
        break missingId;
      }

      return new RifDeletePopupBinding((LinearLayout) rootView, rifAddReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
