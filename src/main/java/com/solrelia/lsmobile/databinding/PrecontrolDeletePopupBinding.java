/*
 * Wraps precontrol_delete_popup, a LinearLayout root with one EditText, precontrolAddReason.
 * inflate builds the tree and passes it to bind, which finds the EditText and returns the binding,
 * or throws naming the missing id.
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

public final class PrecontrolDeletePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as the one in the view tree, so reading or changing it acts on the shown popup
   * directly.
   */
  @NonNull
  public final EditText precontrolAddReason;

  private PrecontrolDeletePopupBinding(@NonNull LinearLayout rootView,
      @NonNull EditText precontrolAddReason) {
    this.rootView = rootView;
    this.precontrolAddReason = precontrolAddReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrecontrolDeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrecontrolDeletePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the inflater fit the root to the parent's
    // layout params without adding it. addView below does the attaching, so a true flag with a
    // null parent throws.
    View root = inflater.inflate(R.layout.precontrol_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrecontrolDeletePopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    missingId: {
      id = R.id.precontrol_add_reason;
      EditText precontrolAddReason = ViewBindings.findChildViewById(rootView, id);
      if (precontrolAddReason == null) {
        break missingId;
      }

      return new PrecontrolDeletePopupBinding((LinearLayout) rootView, precontrolAddReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
