/*
 * Binds the dialog_photo_prev_90_deg layout to typed references: a RelativeLayout root and six
 * children, a RelativeLayout bottom, the buttonNok and buttonOk TextViews, a message TextView, an
 * ImageView preview and a previewLayout RelativeLayout. Both inflate overloads inflate the layout
 * and pass the root to bind. bind checks each child in turn and builds the binding only when all
 * are present; otherwise it throws and names the first one missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class DialogPhotoPrev90DegBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView buttonNok;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RelativeLayout previewLayout;

  private DialogPhotoPrev90DegBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottom, @NonNull TextView buttonNok, @NonNull TextView buttonOk,
      @NonNull TextView message, @NonNull ImageView preview,
      @NonNull RelativeLayout previewLayout) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.buttonNok = buttonNok;
    this.buttonOk = buttonOk;
    this.message = message;
    this.preview = preview;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoPrev90DegBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoPrev90DegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the layout params; attaching is
    // left to the addView below, which throws NullPointerException when attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_photo_prev_90_deg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoPrev90DegBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call, so a binding is never built with a
    // null field.
    missingId: {
      id = R.id.bottom;
      // The result is cast to RelativeLayout on assignment, so a view of another class under this
      // id throws ClassCastException instead of the missing-view error.
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.button_nok;
      TextView buttonNok = ViewBindings.findChildViewById(rootView, id);
      if (buttonNok == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      // All six children were found; the root must also be a RelativeLayout, or the cast here
      // throws.
      return new DialogPhotoPrev90DegBinding((RelativeLayout) rootView, bottom, buttonNok, buttonOk,
          message, preview, previewLayout);
    }
    // Names the id of the lookup that failed first. For example, if only preview_layout is absent,
    // the five earlier lookups succeed and the message names preview_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
