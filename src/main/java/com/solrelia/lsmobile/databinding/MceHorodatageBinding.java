/*
 * Binds mce_horodatage, a NonFocusingScrollView root with an authorId FormEditText and two
 * FormDate fields, date and endDate. inflate builds the view tree and passes it to bind. bind
 * requires all three children, checks them in that order and throws, naming the first one it
 * cannot find.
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
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;

public final class MceHorodatageBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText authorId;

  @NonNull
  public final FormDate date;

  @NonNull
  public final FormDate endDate;

  /**
   * Private; only bind calls it, after each lookup has returned non-null.
   */
  private MceHorodatageBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText authorId, @NonNull FormDate date, @NonNull FormDate endDate) {
    this.rootView = rootView;
    this.authorId = authorId;
    this.date = date;
    this.endDate = endDate;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceHorodatageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceHorodatageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.mce_horodatage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceHorodatageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authorId;
      FormEditText authorId = ViewBindings.findChildViewById(rootView, id);
      if (authorId == null) {
        break missingId;
      }

      // date and endDate have separate IDs, so a layout with only one date field fails at
      // R.id.endDate.
      id = R.id.date;
      FormDate date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.endDate;
      FormDate endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      return new MceHorodatageBinding((NonFocusingScrollView) rootView, authorId, date, endDate);
    }
    // id names the view whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
