/*
 * Wraps the popup_crash layout, keeping its LinearLayout root and one CheckBox. inflate builds the
 * view tree, optionally attaches it to a parent, and passes the root to bind. bind finds
 * cbSendLogs and throws if it is absent.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class PopupCrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.cbSendLogs; bind throws rather than leave it null.
   */
  @NonNull
  public final CheckBox cbSendLogs;

  private PopupCrashBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSendLogs) {
    this.rootView = rootView;
    this.cbSendLogs = cbSendLogs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters because attachToParent is passed as false;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.popup_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCrashBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // With a single lookup, a break here always means cbSendLogs is missing, and id still holds
    // its id for the message.
    missingId: {
      id = R.id.cbSendLogs;
      CheckBox cbSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (cbSendLogs == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PopupCrashBinding((LinearLayout) rootView, cbSendLogs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
