/*
 * Binds precontrols_list_fragment: a RelativeLayout root holding a ListView, a SwipeRefreshLayout
 * and a TextView. inflate inflates the layout and hands the root to bind, which looks up
 * precontrols_list, swipe_container and txt_no_precontrols in that order. The first lookup that
 * returns null ends the search, and its id is reported in a NullPointerException. Only when all
 * three are found is the binding built.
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

public final class PrecontrolsListFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView precontrolsList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView txtNoPrecontrols;

  /**
   * Every argument is non-null by construction, because bind calls this only after all three
   * lookups pass.
   */
  private PrecontrolsListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView precontrolsList, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView txtNoPrecontrols) {
    this.rootView = rootView;
    this.precontrolsList = precontrolsList;
    this.swipeContainer = swipeContainer;
    this.txtNoPrecontrols = txtNoPrecontrols;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrecontrolsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrecontrolsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.precontrols_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrecontrolsListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    // Lookup order decides what is reported. If both swipe_container and txt_no_precontrols are
    // absent, id still equals R.id.swipe_container when the break runs, so that name is the one
    // thrown.
    missingId: {
      id = R.id.precontrols_list;
      ListView precontrolsList = ViewBindings.findChildViewById(rootView, id);
      if (precontrolsList == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.txt_no_precontrols;
      TextView txtNoPrecontrols = ViewBindings.findChildViewById(rootView, id);
      if (txtNoPrecontrols == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching getRoot's return type; a differently typed
      // root throws ClassCastException here.
      return new PrecontrolsListFragmentBinding((RelativeLayout) rootView, precontrolsList,
          swipeContainer, txtNoPrecontrols);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
