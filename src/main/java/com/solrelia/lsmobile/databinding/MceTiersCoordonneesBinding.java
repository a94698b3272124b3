/*
 * Binds the mce_tiers_coordonnees layout, which has a scroll-view root and three FormEditText
 * children. Inflation goes through inflate, which delegates to bind. bind checks the three ids in
 * the order email, homePhone, mobilePhone and fails on the first one absent from the tree.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;

public final class MceTiersCoordonneesBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view to place in a container when the binding was
   * inflated without attaching.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText email;

  @NonNull
  public final FormEditText homePhone;

  @NonNull
  public final FormEditText mobilePhone;

  private MceTiersCoordonneesBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText email, @NonNull FormEditText homePhone,
      @NonNull FormEditText mobilePhone) {
    this.rootView = rootView;
    this.email = email;
    this.homePhone = homePhone;
    this.mobilePhone = mobilePhone;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceTiersCoordonneesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceTiersCoordonneesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the returned root is
    // the layout itself, never the parent group.
    View root = inflater.inflate(R.layout.mce_tiers_coordonnees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceTiersCoordonneesBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup exits this block early with id still set to the view just searched. For
    // example, a missing homePhone produces a message ending in id/homePhone, and mobilePhone is
    // then never looked up.
    missingId: {
      id = R.id.email;
      FormEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.homePhone;
      FormEditText homePhone = ViewBindings.findChildViewById(rootView, id);
      if (homePhone == null) {
        break missingId;
      }

      id = R.id.mobilePhone;
      FormEditText mobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone == null) {
        break missingId;
      }

      return new MceTiersCoordonneesBinding((NonFocusingScrollView) rootView, email, homePhone,
          mobilePhone);
    }
    // The resource name is read from the root's Resources, so the id must belong to resources
    // reachable from that view's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
