/*
 * Inflates or wraps the layout_menu layout and exposes its RelativeLayout root plus a badge text
 * view, a camera button and a nested RelativeLayout. The inflate overloads pass the root to bind.
 * bind looks up the three children in a fixed order and builds the binding only when all are
 * found.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class LayoutMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badgeNotification2;

  @NonNull
  public final Button cameraButton;

  @NonNull
  public final RelativeLayout relativeLayout1;

  private LayoutMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView badgeNotification2, @NonNull Button cameraButton,
      @NonNull RelativeLayout relativeLayout1) {
    this.rootView = rootView;
    this.badgeNotification2 = badgeNotification2;
    this.cameraButton = cameraButton;
    this.relativeLayout1 = relativeLayout1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call so that attachment happens below only on request. A
    // true attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.layout_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id is reported: if camera_button and relative_layout1 are
    // both missing, the break happens at the second step and camera_button is named.
    missingId: {
      id = R.id.badge_notification_2;
      TextView badgeNotification2 = ViewBindings.findChildViewById(rootView, id);
      if (badgeNotification2 == null) {
        break missingId;
      }

      id = R.id.camera_button;
      Button cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.relative_layout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // Requires the layout_menu root to be a RelativeLayout; otherwise this cast throws
      // ClassCastException.
      return new LayoutMenuBinding((RelativeLayout) rootView, badgeNotification2, cameraButton,
          relativeLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
