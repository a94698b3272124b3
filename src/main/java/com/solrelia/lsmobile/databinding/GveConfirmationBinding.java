/*
 * Binds the gve_confirmation layout, whose top view is a NonFocusingScrollView, to two typed
 * fields: a ProgressWheel and a TextView. Every inflate passes through bind, which finds both
 * children by id or throws an error naming the first one that is absent.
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
import com.solrelia.lsmobile.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class GveConfirmationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView status;

  private GveConfirmationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull ProgressWheel progressWheel, @NonNull TextView status) {
    this.rootView = rootView;
    this.progressWheel = progressWheel;
    this.status = status;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root; addView does
    // the attaching when it is requested.
    View root = inflater.inflate(R.layout.gve_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order is progress_wheel, then status; a break skips the return and leaves id set to
    // the view that was not found.
    missingId: {
      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout root is not a NonFocusingScrollView.
      return new GveConfirmationBinding((NonFocusingScrollView) rootView, progressWheel, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
