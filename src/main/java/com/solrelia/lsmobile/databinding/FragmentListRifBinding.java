/*
 * Binds the seven required child views of the fragment_list_rif layout, including a ListView of
 * results, a SwipeRefreshLayout, a loader container, an empty pull-to-refresh panel and three text
 * views, to typed fields under a LinearLayout root. inflate creates the tree detached and attaches
 * it only on request, then calls bind. bind resolves each child by id and returns a binding only
 * when all seven are present. Otherwise it throws naming the first absent id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class FragmentListRifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its layout id is empty_pull_to_refresh; snake_case ids become camelCase field names, as
   * swipe_container does for swipeContainer.
   */
  @NonNull
  public final LinearLayout emptyPullToRefresh;

  @NonNull
  public final RelativeLayout loaderContainer;

  @NonNull
  public final ListView resultsList;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView text;

  private FragmentListRifBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyPullToRefresh, @NonNull RelativeLayout loaderContainer,
      @NonNull ListView resultsList, @NonNull TextView status, @NonNull TextView statusText,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.emptyPullToRefresh = emptyPullToRefresh;
    this.loaderContainer = loaderContainer;
    this.resultsList = resultsList;
    this.status = status;
    this.statusText = statusText;
    this.swipeContainer = swipeContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListRifBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListRifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here while attaching later keeps layout parameters matched to the parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_list_rif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListRifBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming that view.
    // Views later in the order are not checked once one is missing.
    missingId: {
      id = R.id.empty_pull_to_refresh;
      LinearLayout emptyPullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (emptyPullToRefresh == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      RelativeLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.resultsList;
      ListView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The lookup uses the snake_case id swipe_container while the local and field take the
      // camelCase name.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new FragmentListRifBinding((LinearLayout) rootView, emptyPullToRefresh, loaderContainer,
          resultsList, status, statusText, swipeContainer, text);
    }
    // getResourceName renders the failing id as package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
