/*
 * Gives typed access to the ra_following layout, whose NonFocusingScrollView root holds two
 * FormDateTime fields, a FormLink and a FormEditText. inflate builds the tree and passes its root
 * to bind, which finds closeDate, operatingAgent, operatingDate and redactorSave in that order. A
 * null from any lookup stops the search, and the id last assigned is reported in a
 * NullPointerException. The private constructor runs only when all four are present.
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
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class RaFollowingBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Fields are final and set once in the constructor; they reference the very widgets found in the
   * view tree.
   */
  @NonNull
  public final FormDateTime closeDate;

  @NonNull
  public final FormLink operatingAgent;

  @NonNull
  public final FormDateTime operatingDate;

  @NonNull
  public final FormEditText redactorSave;

  private RaFollowingBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDateTime closeDate, @NonNull FormLink operatingAgent,
      @NonNull FormDateTime operatingDate, @NonNull FormEditText redactorSave) {
    this.rootView = rootView;
    this.closeDate = closeDate;
    this.operatingAgent = operatingAgent;
    this.operatingDate = operatingDate;
    this.redactorSave = redactorSave;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RaFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ra_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaFollowingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    // Example: with closeDate and operatingAgent present but operatingDate absent, the third
    // lookup returns null while id holds R.id.operatingDate, and redactorSave is never searched.
    missingId: {
      id = R.id.closeDate;
      FormDateTime closeDate = ViewBindings.findChildViewById(rootView, id);
      if (closeDate == null) {
        break missingId;
      }

      id = R.id.operatingAgent;
      FormLink operatingAgent = ViewBindings.findChildViewById(rootView, id);
      if (operatingAgent == null) {
        break missingId;
      }

      id = R.id.operatingDate;
      FormDateTime operatingDate = ViewBindings.findChildViewById(rootView, id);
      if (operatingDate == null) {
        break missingId;
      }

      id = R.id.redactorSave;
      FormEditText redactorSave = ViewBindings.findChildViewById(rootView, id);
      if (redactorSave == null) {
        break missingId;
      }

      // The cast to NonFocusingScrollView ties this binding to that root type; getRoot returns it
      // with the same type.
      return new RaFollowingBinding((NonFocusingScrollView) rootView, closeDate, operatingAgent,
          operatingDate, redactorSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
