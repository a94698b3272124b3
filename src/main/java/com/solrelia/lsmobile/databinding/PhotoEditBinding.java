/*
 * Wraps the views of the photo_edit layout: a FormEditTextArea, an ImageView and a FormEditText
 * under a NonFocusingScrollView root. Either inflate overload inflates the layout and passes its
 * root to bind. bind resolves description, photo and titleP in that order and throws on the first
 * one that is absent. References are fixed in the private constructor and stay the same for the
 * life of the binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.lsmobile.R;

public final class PhotoEditBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditTextArea description;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final FormEditText titleP;

  private PhotoEditBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditTextArea description, @NonNull ImageView photo,
      @NonNull FormEditText titleP) {
    this.rootView = rootView;
    this.description = description;
    this.photo = photo;
    this.titleP = titleP;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so root is always the layout's
    // own root rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.photo_edit, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoEditBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the error path with id still set. If description and
    // photo resolve but titleP does not, the message names titleP.
    missingId: {
      id = R.id.description;
      FormEditTextArea description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.titleP;
      FormEditText titleP = ViewBindings.findChildViewById(rootView, id);
      if (titleP == null) {
        break missingId;
      }

      // rootView must be a NonFocusingScrollView, or the cast throws ClassCastException.
      return new PhotoEditBinding((NonFocusingScrollView) rootView, description, photo, titleP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
