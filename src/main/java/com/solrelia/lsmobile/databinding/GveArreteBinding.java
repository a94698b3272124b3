/*
 * Gives typed access to the gve_arrete layout, whose root is a NonFocusingScrollView holding a
 * FormLink, a FormToggleWithNull and a FormButton. inflate loads the layout and optionally
 * attaches it, then hands the view to bind. bind looks up each child by id in field order and
 * stops at the first one it cannot find with a NullPointerException that names it.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveArreteBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink Arretes;

  @NonNull
  public final FormToggleWithNull ShowArrete;

  @NonNull
  public final FormButton createArrete;

  private GveArreteBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormLink Arretes,
      @NonNull FormToggleWithNull ShowArrete, @NonNull FormButton createArrete) {
    this.rootView = rootView;
    this.Arretes = Arretes;
    this.ShowArrete = ShowArrete;
    this.createArrete = createArrete;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveArreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the caller adds the returned root
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveArreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps attaching under this method's control, while a non-null
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.gve_arrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveArreteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labelled block by break skips the constructor call and falls through to the
    // error path after it; the return inside is the only way out that succeeds.
    missingId: {
      id = R.id.Arretes;
      FormLink Arretes = ViewBindings.findChildViewById(rootView, id);
      if (Arretes == null) {
        break missingId;
      }

      id = R.id.ShowArrete;
      FormToggleWithNull ShowArrete = ViewBindings.findChildViewById(rootView, id);
      if (ShowArrete == null) {
        break missingId;
      }

      id = R.id.createArrete;
      FormButton createArrete = ViewBindings.findChildViewById(rootView, id);
      if (createArrete == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NonFocusingScrollView; any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new GveArreteBinding((NonFocusingScrollView) rootView, Arretes, ShowArrete,
          createArrete);
    }
    // Turns the numeric id into its resource name, for example one ending in id/createArrete when
    // only the button is absent, so the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
