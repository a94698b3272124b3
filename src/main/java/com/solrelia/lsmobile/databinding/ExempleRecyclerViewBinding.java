/*
 * Binds the exemple_recycler_view layout, whose root is a RelativeLayout, to a typed reference for
 * its single recycler child of the app's LSRecyclerView type. The inflate overloads inflate the
 * layout and delegate to bind. bind returns an instance only when the recycler is found and throws
 * with its resource name otherwise.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.view.recyclerview.LSRecyclerView;

public final class ExempleRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LSRecyclerView recycler;

  private ExempleRecyclerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LSRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExempleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExempleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets up layout params, since attachToRoot is false; addView attaches it when
    // asked and throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.exemple_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExempleRecyclerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler;
      // The result is cast to LSRecyclerView when it is assigned; a plain view of another class
      // with this id throws ClassCastException instead of the named error.
      LSRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after the child was found.
      return new ExempleRecyclerViewBinding((RelativeLayout) rootView, recycler);
    }
    // The recycler lookup is the only one, so the message always names recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
