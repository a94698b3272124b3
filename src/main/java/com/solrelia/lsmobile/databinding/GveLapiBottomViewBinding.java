/*
 * Binds R.layout.gve_lapi_bottom_view, exposing only its LinearLayout root with no child fields.
 * inflate inflates the layout and passes the root to bind, which does no id lookups.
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

public final class GveLapiBottomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GveLapiBottomViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLapiBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLapiBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_lapi_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLapiBottomViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit null check is the only validation. The exception
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a LinearLayout.
    return new GveLapiBottomViewBinding((LinearLayout) rootView);
  }
}
