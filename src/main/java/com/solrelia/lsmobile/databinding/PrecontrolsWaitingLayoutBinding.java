/*
 * Wraps precontrols_waiting_layout, a LinearLayout root with the single TextView textToShow, and
 * builds it either from a LayoutInflater or, through bind, from an existing view tree.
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

public final class PrecontrolsWaitingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textToShow;

  private PrecontrolsWaitingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textToShow) {
    this.rootView = rootView;
    this.textToShow = textToShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrecontrolsWaitingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent yet and the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrecontrolsWaitingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.precontrols_waiting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrecontrolsWaitingLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    missingId: {
      // There is only one required view here, so any failure reports text_to_show. The lookup
      // searches the views under rootView and does not match rootView itself.
      id = R.id.text_to_show;
      TextView textToShow = ViewBindings.findChildViewById(rootView, id);
      if (textToShow == null) {
        break missingId;
      }

      return new PrecontrolsWaitingLayoutBinding((LinearLayout) rootView, textToShow);
    }
    // getResourceName gives the package-qualified type and entry name of the id, which is appended
    // to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
