/*
 * Binds R.layout.gvs_row_zone, whose ConstraintLayout root holds two children: a CircleImageView
 * from the de.hdodenhof.circleimageview library with id zoneIcon, and an AppCompatTextView with id
 * zoneName. Either inflate overload inflates the layout and passes its root to bind. bind looks up
 * zoneIcon, then zoneName, and throws on the first one that is missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class GvsRowZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout element must be a CircleImageView or a subclass of it. A plain ImageView there
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView zoneIcon;

  /**
   * Likewise requires an AppCompatTextView or a subclass of it in the layout.
   */
  @NonNull
  public final AppCompatTextView zoneName;

  private GvsRowZoneBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView zoneIcon,
      @NonNull AppCompatTextView zoneName) {
    this.rootView = rootView;
    this.zoneIcon = zoneIcon;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsRowZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsRowZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gvs_row_zone, parent, false);
    // When attachToParent is true, parent must be non-null. The view is then added with the layout
    // params the inflater built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsRowZoneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.zoneIcon;
      CircleImageView zoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoneIcon == null) {
        break missingId;
      }

      id = R.id.zoneName;
      AppCompatTextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      return new GvsRowZoneBinding((ConstraintLayout) rootView, zoneIcon, zoneName);
    }
    // If zoneIcon is missing, zoneName is never checked and the message names zoneIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
