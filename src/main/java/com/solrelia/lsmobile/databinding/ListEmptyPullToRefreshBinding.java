/*
 * Inflates or wraps the list_empty_pull_to_refresh layout and exposes its RelativeLayout root, an
 * inner LinearLayout and a text view. The inflate overloads pass the detached root to bind, which
 * finds both children by id and builds the binding only when neither is missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ListEmptyPullToRefreshBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyPullToRefresh;

  @NonNull
  public final TextView text;

  private ListEmptyPullToRefreshBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyPullToRefresh, @NonNull TextView text) {
    this.rootView = rootView;
    this.emptyPullToRefresh = emptyPullToRefresh;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmptyPullToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no container-specific layout parameters
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEmptyPullToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call so the view is added below only on request. That step
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_empty_pull_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmptyPullToRefreshBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // empty_pull_to_refresh is checked before text, so if both are absent the exception names
    // empty_pull_to_refresh and text is never looked up.
    missingId: {
      id = R.id.empty_pull_to_refresh;
      LinearLayout emptyPullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (emptyPullToRefresh == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout for this cast to succeed.
      return new ListEmptyPullToRefreshBinding((RelativeLayout) rootView, emptyPullToRefresh, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
