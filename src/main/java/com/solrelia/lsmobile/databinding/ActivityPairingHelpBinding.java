/*
 * Wraps the pairing help layout, whose ScrollView root is its only exposed view; inflate builds
 * the layout and hands the root to bind, which only checks and casts it.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

public final class ActivityPairingHelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ActivityPairingHelpBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not parent, is returned; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pairing_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairingHelpBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ScrollView throws ClassCastException; no children are looked up, so
    // no view can be reported missing.
    return new ActivityPairingHelpBinding((ScrollView) rootView);
  }
}
