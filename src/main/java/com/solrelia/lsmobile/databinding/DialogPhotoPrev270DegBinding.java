/*
 * Binds the dialog_photo_prev_270_deg layout to typed references: a RelativeLayout root and six
 * children, a RelativeLayout bottom, the buttonNok and buttonOk TextViews, a message TextView, an
 * ImageView preview and its previewLayout RelativeLayout. Each inflate overload inflates the
 * layout and then calls bind. bind looks up every child by id and returns an instance only when
 * all of them exist, and throws otherwise. The fields are final and set once by the private
 * constructor.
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

public final class DialogPhotoPrev270DegBinding implements ViewBinding {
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

  private DialogPhotoPrev270DegBinding(@NonNull RelativeLayout rootView,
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
  public static DialogPhotoPrev270DegBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes cannot become layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoPrev270DegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that fitting layout params are built; the inflater never
    // attaches, and the explicit addView below does. A null parent with attachToParent true fails
    // at that addView.
    View root = inflater.inflate(R.layout.dialog_photo_prev_270_deg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoPrev270DegBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null jumps past the constructor call to the throw
    // that follows the block.
    missingId: {
      id = R.id.bottom;
      // Assigning the lookup result casts it to RelativeLayout, so a bottom view of another class
      // raises ClassCastException rather than the named missing-view error.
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

      // Every child has been found at this point; only the cast of the root to RelativeLayout can
      // still fail.
      return new DialogPhotoPrev270DegBinding((RelativeLayout) rootView, bottom, buttonNok,
          buttonOk, message, preview, previewLayout);
    }
    // getResourceName turns the id of the first failed lookup into its full resource name. For
    // example, with message and preview both absent, message is checked first, so only message is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
