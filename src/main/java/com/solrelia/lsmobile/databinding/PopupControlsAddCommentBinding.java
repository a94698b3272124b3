/*
 * Wraps the popup_controls_add_comment layout, holding an EditText, a Spinner and the
 * NestedScrollView root. bind resolves comment and reason by id and takes details straight from
 * the root, so getRoot and details return the same view. The inflate overloads only build the tree
 * and then delegate to bind.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class PopupControlsAddCommentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText comment;

  /**
   * The same object as the root view; bind assigns it without any lookup.
   */
  @NonNull
  public final NestedScrollView details;

  @NonNull
  public final Spinner reason;

  private PopupControlsAddCommentBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText comment, @NonNull NestedScrollView details, @NonNull Spinner reason) {
    this.rootView = rootView;
    this.comment = comment;
    this.details = details;
    this.reason = reason;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupControlsAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupControlsAddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout root. Attaching, if requested,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_controls_add_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupControlsAddCommentBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // details needs no id check because it is the root itself; the cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView details = (NestedScrollView) rootView;

      // If comment exists but reason does not, id now holds R.id.reason and the break reports it.
      id = R.id.reason;
      Spinner reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new PopupControlsAddCommentBinding((NestedScrollView) rootView, comment, details,
          reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
