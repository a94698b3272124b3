/*
 * Binds ra_informations, a NonFocusingScrollView root with one FormDateTime and three FormLink
 * widgets. bind checks eventDate, object, suites and typeAcc in order, and each success moves on
 * to the next. The first failure leaves the block with id set to that view and turns into a
 * NullPointerException naming it. inflate just creates the tree and defers to bind.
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
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class RaInformationsBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDateTime eventDate;

  @NonNull
  public final FormLink object;

  @NonNull
  public final FormLink suites;

  @NonNull
  public final FormLink typeAcc;

  /**
   * Only bind calls this, passing views already checked to be non-null, so callers never see a
   * partly filled binding.
   */
  private RaInformationsBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDateTime eventDate, @NonNull FormLink object, @NonNull FormLink suites,
      @NonNull FormLink typeAcc) {
    this.rootView = rootView;
    this.eventDate = eventDate;
    this.object = object;
    this.suites = suites;
    this.typeAcc = typeAcc;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RaInformationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaInformationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only supplies layout params there.
    // Adding happens below and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.ra_informations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaInformationsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can report which one is missing.
    int id;
    missingId: {
      id = R.id.eventDate;
      FormDateTime eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.object;
      FormLink object = ViewBindings.findChildViewById(rootView, id);
      if (object == null) {
        break missingId;
      }

      id = R.id.suites;
      FormLink suites = ViewBindings.findChildViewById(rootView, id);
      if (suites == null) {
        break missingId;
      }

      // This is the last check: typeAcc is looked up only once eventDate, object and suites were
      // all found.
      id = R.id.typeAcc;
      FormLink typeAcc = ViewBindings.findChildViewById(rootView, id);
      if (typeAcc == null) {
        break missingId;
      }

      return new RaInformationsBinding((NonFocusingScrollView) rootView, eventDate, object, suites,
          typeAcc);
    }
    // Shared failure path: whichever lookup broke out, id still names that view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
