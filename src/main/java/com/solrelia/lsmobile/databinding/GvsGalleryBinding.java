/*
 * Binds the gvs_gallery layout, whose LinearLayout root holds a single required FrameLayout. bind
 * finds that child by id and, if it is absent, throws an exception naming it, so callers receive
 * either a complete binding or none.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout galleryFrag;

  private GvsGalleryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout galleryFrag) {
    this.rootView = rootView;
    this.galleryFrag = galleryFrag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gvs_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.galleryFrag;
      // Only the root's descendants are searched, so the FrameLayout must sit below the root
      // rather than be the root.
      FrameLayout galleryFrag = ViewBindings.findChildViewById(rootView, id);
      if (galleryFrag == null) {
        break missingId;
      }

      // With a single lookup, reaching this return means galleryFrag was found; the cast requires
      // the root to be a LinearLayout.
      return new GvsGalleryBinding((LinearLayout) rootView, galleryFrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
