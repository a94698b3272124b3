/*
 * Binds a popup layout holding two LSButton views, cancel and validate, under a RelativeLayout
 * root. Instances come from inflate, which passes the freshly inflated root to bind, or from bind
 * on an existing root. Either way both buttons are confirmed present before the binding is built.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.LSButton;
import com.solrelia.lsmobile.R;

public final class PopupExitDbgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LSButton cancel;

  @NonNull
  public final LSButton validate;

  private PopupExitDbgBinding(@NonNull RelativeLayout rootView, @NonNull LSButton cancel,
      @NonNull LSButton validate) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.validate = validate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExitDbgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupExitDbgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout itself; attaching is done by addView below,
    // and only with a non-null parent.
    View root = inflater.inflate(R.layout.popup_exit_dbg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupExitDbgBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the exception after the labelled block names whichever
    // button was missing first; cancel is checked before validate.
    int id;
    missingId: {
      id = R.id.cancel;
      LSButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.validate;
      LSButton validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new PopupExitDbgBinding((RelativeLayout) rootView, cancel, validate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
