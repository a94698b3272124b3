/*
 * Wraps the popup_click_bottom_bar layout, whose LinearLayout root is the only view it keeps; no
 * child views are looked up. inflate creates the tree and bind only checks and casts the root.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

public final class PopupClickBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopupClickBottomBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupClickBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupClickBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_click_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupClickBottomBarBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so the only checks are this null test, which throws
    // NullPointerException with the message rootView, and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new PopupClickBottomBarBinding((LinearLayout) rootView);
  }
}
