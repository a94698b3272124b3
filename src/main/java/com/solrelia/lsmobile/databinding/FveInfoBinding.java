/*
 * Wraps the fve_info layout, a NonFocusingScrollView root holding a FormDateTime with id datetime.
 * inflate builds the tree detached, adds it to the parent on request, and hands it to bind. bind
 * finds the FormDateTime or throws naming the missing id.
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
import com.solrelia.lsmobile.R;

public final class FveInfoBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDateTime datetime;

  private FveInfoBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDateTime datetime) {
    this.rootView = rootView;
    this.datetime = datetime;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields no parent-derived layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below with addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fve_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FveInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before the lookup so the error message can name it if the lookup fails.
      id = R.id.datetime;
      FormDateTime datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      // The cast requires the root to be a NonFocusingScrollView; otherwise ClassCastException.
      return new FveInfoBinding((NonFocusingScrollView) rootView, datetime);
    }
    // Reached only when datetime was not found below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
