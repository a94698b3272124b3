/*
 * Wraps the popup_controls_unblock_fps layout: an EditText, a Spinner and a TextView under a
 * RelativeLayout root that is also exposed as details. bind resolves comment, reason and
 * selectReason in that order and takes details from the root without a lookup. It builds the
 * binding only when all three lookups succeed. The inflate overloads create the tree, attach it if
 * asked, and delegate to bind.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class PopupControlsUnblockFpsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText comment;

  /**
   * Refers to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final Spinner reason;

  @NonNull
  public final TextView selectReason;

  private PopupControlsUnblockFpsBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText comment, @NonNull RelativeLayout details, @NonNull Spinner reason,
      @NonNull TextView selectReason) {
    this.rootView = rootView;
    this.comment = comment;
    this.details = details;
    this.reason = reason;
    this.selectReason = selectReason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupControlsUnblockFpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupControlsUnblockFpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means root is always the inflated layout's root, which bind requires.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.popup_controls_unblock_fps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupControlsUnblockFpsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Three lookups can break out, and id records the latest one. With comment and reason present
    // but selectReason absent, the message names selectReason.
    missingId: {
      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // The root is reused as details; this cast throws ClassCastException if the layout root is
      // not a RelativeLayout.
      RelativeLayout details = (RelativeLayout) rootView;

      id = R.id.reason;
      Spinner reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.selectReason;
      TextView selectReason = ViewBindings.findChildViewById(rootView, id);
      if (selectReason == null) {
        break missingId;
      }

      return new PopupControlsUnblockFpsBinding((RelativeLayout) rootView, comment, details, reason,
          selectReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
