/*
 * Binds rifs_list_fragment: a RelativeLayout root holding a ListView, a SwipeRefreshLayout and a
 * TextView. Each inflate overload inflates the layout and calls bind. bind checks rifs_list,
 * swipe_container and txt_no_rifs in order and either constructs the binding or throws for the
 * first missing id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class RifsListFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView rifsList;

  /**
   * Found by the id swipe_container, which the precontrols list layout also uses. Lookups search
   * only under this binding's root, so the two do not collide.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView txtNoRifs;

  private RifsListFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ListView rifsList,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView txtNoRifs) {
    this.rootView = rootView;
    this.rifsList = rifsList;
    this.swipeContainer = swipeContainer;
    this.txtNoRifs = txtNoRifs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RifsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RifsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rifs_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RifsListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    // Trace: rifs_list is found, swipe_container is found, and txt_no_rifs is null. id then holds
    // R.id.txt_no_rifs, so the message ends with that id's resource name.
    missingId: {
      id = R.id.rifs_list;
      ListView rifsList = ViewBindings.findChildViewById(rootView, id);
      if (rifsList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.txt_no_rifs;
      TextView txtNoRifs = ViewBindings.findChildViewById(rootView, id);
      if (txtNoRifs == null) {
        break missingId;
      }

      return new RifsListFragmentBinding((RelativeLayout) rootView, rifsList, swipeContainer,
          txtNoRifs);
    }
    // The local String and the block label share the name missingId without conflict, since labels
    // live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
