/*
 * Binds the dialog_photo_prev_180_deg layout to typed references: its root RelativeLayout plus six
 * child views, a bottom LinearLayout, the buttonNok and buttonOk TextViews, a message TextView, an
 * ImageView preview and the previewLayout RelativeLayout around it. Both inflate overloads end in
 * bind, which looks each child up by id and builds an instance only when all six are found.
 * Callers then use the public final fields and getRoot.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class DialogPhotoPrev180DegBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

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

  private DialogPhotoPrev180DegBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull TextView buttonNok, @NonNull TextView buttonOk,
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
  public static DialogPhotoPrev180DegBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoPrev180DegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params that suit parent without
    // attaching the view; attaching happens separately below. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_photo_prev_180_deg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoPrev180DegBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labeled block sends any failed lookup straight to the error path after it; reaching the
    // return inside means every child was found.
    missingId: {
      id = R.id.bottom;
      // The lookup result is cast to the declared type when it is assigned, so a view with this id
      // but of another class throws ClassCastException rather than the missing-view error.
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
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

      // The root itself is cast to RelativeLayout, so a layout with another root type fails here
      // even after all six children were found.
      return new DialogPhotoPrev180DegBinding((RelativeLayout) rootView, bottom, buttonNok,
          buttonOk, message, preview, previewLayout);
    }
    // id still holds the lookup that failed. For example, if button_ok is absent, bottom and
    // button_nok have already been found and the message names button_ok, even if preview is
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
