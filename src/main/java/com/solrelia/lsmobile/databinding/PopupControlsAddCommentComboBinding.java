/*
 * Wraps the popup_controls_add_comment_combo layout: an EditText and a Spinner under a
 * RelativeLayout root. details is the root itself, so details and getRoot refer to one view. Both
 * inflate overloads end in bind, which checks comment first and then reason.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class PopupControlsAddCommentComboBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText comment;

  /**
   * Not looked up by id; bind sets it to the root view.
   */
  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final Spinner reason;

  private PopupControlsAddCommentComboBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText comment, @NonNull RelativeLayout details, @NonNull Spinner reason) {
    this.rootView = rootView;
    this.comment = comment;
    this.details = details;
    this.reason = reason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupControlsAddCommentComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupControlsAddCommentComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps root as the layout root whatever
    // attachToParent is.
    View root = inflater.inflate(R.layout.popup_controls_add_comment_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupControlsAddCommentComboBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // comment is checked before reason, so when both are absent the exception names comment.
    missingId: {
      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // No null check is needed because rootView is non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout details = (RelativeLayout) rootView;

      id = R.id.reason;
      Spinner reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new PopupControlsAddCommentComboBinding((RelativeLayout) rootView, comment, details,
          reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
