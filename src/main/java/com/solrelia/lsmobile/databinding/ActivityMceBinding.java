/*
 * Binds a layout whose RelativeLayout root must contain a FrameLayout with the ID frame_container,
 * giving callers that container as a typed field. inflate creates the tree, optionally adds it to
 * a parent, and passes the root to bind. bind either returns the binding or throws a
 * NullPointerException naming the missing ID.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityMceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  private ActivityMceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching happens in the
    // next step only when requested.
    View root = inflater.inflate(R.layout.activity_mce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ID frame_container maps to the camelCase field frameContainer.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The only required view was found; the cast fails if the root of this layout is not a
      // RelativeLayout.
      return new ActivityMceBinding((RelativeLayout) rootView, frameContainer);
    }
    // Reached only by the break above, so id is always R.id.frame_container here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
