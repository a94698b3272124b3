/*
 * Binds a popup layout holding an EditText and two LSButton views, cancel and validate, beneath a
 * RelativeLayout root. inflate creates the layout and passes its root to bind, which looks up
 * cancel, passDbg and validate in that order and throws naming the first one absent. The binding
 * only exposes views; reading the entered text and reacting to the buttons is left to callers.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.LSButton;
import com.solrelia.lsmobile.R;

public final class PopupPasswordDgbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LSButton cancel;

  /**
   * getText() returns an Editable; call toString() on it before comparing the entry with a String.
   */
  @NonNull
  public final EditText passDbg;

  @NonNull
  public final LSButton validate;

  private PopupPasswordDgbBinding(@NonNull RelativeLayout rootView, @NonNull LSButton cancel,
      @NonNull EditText passDbg, @NonNull LSButton validate) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.passDbg = passDbg;
    this.validate = validate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPasswordDgbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPasswordDgbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout params only; attachment happens through addView when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.popup_password_dgb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPasswordDgbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      LSButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.passDbg;
      EditText passDbg = ViewBindings.findChildViewById(rootView, id);
      if (passDbg == null) {
        break missingId;
      }

      id = R.id.validate;
      LSButton validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new PopupPasswordDgbBinding((RelativeLayout) rootView, cancel, passDbg, validate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
