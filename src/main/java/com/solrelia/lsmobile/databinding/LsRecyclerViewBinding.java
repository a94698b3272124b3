/*
 * Holds typed references to the views of the ls_recycler_view layout: a RelativeLayout root, a
 * RecyclerView, a sort image view and two LinearLayout containers. Both inflate overloads end in
 * bind. bind looks up each required child by ID and builds an instance only when all four are
 * found; otherwise it throws, naming the first ID it could not find. Every field is final and set
 * once in the private constructor, so an instance always reflects a single inflated tree.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class LsRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills this field by casting the root itself, not by looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout genericContainer;

  @NonNull
  public final RecyclerView genericRecyclerList;

  @NonNull
  public final AppCompatImageView genericSortedButton;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final LinearLayout recyclerContainer;

  private LsRecyclerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout genericContainer, @NonNull RecyclerView genericRecyclerList,
      @NonNull AppCompatImageView genericSortedButton, @NonNull LinearLayout loadingContainer,
      @NonNull LinearLayout recyclerContainer) {
    this.rootView = rootView;
    this.genericContainer = genericContainer;
    this.genericRecyclerList = genericRecyclerList;
    this.genericSortedButton = genericSortedButton;
    this.loadingContainer = loadingContainer;
    this.recyclerContainer = recyclerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here. A given parent only supplies layout params,
    // and attaching is done by hand just below. If attachToParent is true, parent must be non-null
    // or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.ls_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsRecyclerViewBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException before any child lookup if the view passed in is not a
    // RelativeLayout.
    RelativeLayout genericContainer = (RelativeLayout) rootView;

    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id on the first view not
    // found. For example, if the RecyclerView is present but the sort button is absent, id ends as
    // R.id.generic_sorted_button and the two container lookups are skipped.
    missingId: {
      id = R.id.generic_recycler_list;
      RecyclerView genericRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (genericRecyclerList == null) {
        break missingId;
      }

      id = R.id.generic_sorted_button;
      AppCompatImageView genericSortedButton = ViewBindings.findChildViewById(rootView, id);
      if (genericSortedButton == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.recycler_container;
      LinearLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      return new LsRecyclerViewBinding((RelativeLayout) rootView, genericContainer,
          genericRecyclerList, genericSortedButton, loadingContainer, recyclerContainer);
    }
    // Reached only through a break. getResourceName turns the int ID into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
