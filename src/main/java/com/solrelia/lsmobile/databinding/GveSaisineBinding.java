/*
 * Binds the gve_saisine layout: a NonFocusingScrollView root with four required views. They are a
 * FormEditTextArea, CommentaireSaisine, a FormDateTime, DateSaisine, a FormLink, MotifSaisine, and
 * a description TextView. Both inflate overloads build the tree and defer to bind. bind looks up
 * the four views in that order and throws for the first one it cannot find. This means a returned
 * binding always has every field set, and a partly built layout never yields a binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveSaisineBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditTextArea CommentaireSaisine;

  /**
   * A FormDateTime; the date value is held and edited by the widget, not by this binding.
   */
  @NonNull
  public final FormDateTime DateSaisine;

  @NonNull
  public final FormLink MotifSaisine;

  @NonNull
  public final TextView description;

  /**
   * Private so that all four views pass their null checks in bind before being stored.
   */
  private GveSaisineBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditTextArea CommentaireSaisine, @NonNull FormDateTime DateSaisine,
      @NonNull FormLink MotifSaisine, @NonNull TextView description) {
    this.rootView = rootView;
    this.CommentaireSaisine = CommentaireSaisine;
    this.DateSaisine = DateSaisine;
    this.MotifSaisine = MotifSaisine;
    this.description = description;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveSaisineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveSaisineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only influences layout params. Attaching is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gve_saisine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveSaisineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.CommentaireSaisine;
      FormEditTextArea CommentaireSaisine = ViewBindings.findChildViewById(rootView, id);
      if (CommentaireSaisine == null) {
        break missingId;
      }

      id = R.id.DateSaisine;
      FormDateTime DateSaisine = ViewBindings.findChildViewById(rootView, id);
      if (DateSaisine == null) {
        break missingId;
      }

      id = R.id.MotifSaisine;
      // FormLink comes from this app's link utilities, unlike the widget types from the form
      // library.
      FormLink MotifSaisine = ViewBindings.findChildViewById(rootView, id);
      if (MotifSaisine == null) {
        break missingId;
      }

      id = R.id.description;
      // The lookup stays inside rootView's tree, so the description id reused by other layouts
      // resolves to this layout's own view.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Reached after all four views are found. The root must be a NonFocusingScrollView or the
      // cast throws.
      return new GveSaisineBinding((NonFocusingScrollView) rootView, CommentaireSaisine, DateSaisine,
          MotifSaisine, description);
    }
    // Reports the first missing view in lookup order. For example, with DateSaisine and
    // description both absent, only DateSaisine is named, since the break happens at its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
