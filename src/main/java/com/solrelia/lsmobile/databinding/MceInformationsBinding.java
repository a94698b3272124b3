/*
 * Binds the mce_informations layout: a NonFocusingScrollView root with a FormDateTime eventDate
 * and six FormLink fields (motif, nature, object, reportingService, source, suites). The inflate
 * overloads create the tree and delegate to bind, which looks up the seven children in a fixed
 * order. The binding is constructed only when every child is present. A missing child ends the
 * lookups and raises a NullPointerException naming its ID.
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

public final class MceInformationsBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDateTime eventDate;

  @NonNull
  public final FormLink motif;

  @NonNull
  public final FormLink nature;

  @NonNull
  public final FormLink object;

  @NonNull
  public final FormLink reportingService;

  @NonNull
  public final FormLink source;

  @NonNull
  public final FormLink suites;

  /**
   * Private: bind is the only caller and passes only non-null views.
   */
  private MceInformationsBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDateTime eventDate, @NonNull FormLink motif, @NonNull FormLink nature,
      @NonNull FormLink object, @NonNull FormLink reportingService, @NonNull FormLink source,
      @NonNull FormLink suites) {
    this.rootView = rootView;
    this.eventDate = eventDate;
    this.motif = motif;
    this.nature = nature;
    this.object = object;
    this.reportingService = reportingService;
    this.source = source;
    this.suites = suites;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceInformationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceInformationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mce_informations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceInformationsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run eventDate first, then motif, nature, object, reportingService, source, suites.
    // For example, when only source and suites are missing, id stops at R.id.source after five
    // successful lookups.
    missingId: {
      id = R.id.eventDate;
      FormDateTime eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.motif;
      FormLink motif = ViewBindings.findChildViewById(rootView, id);
      if (motif == null) {
        break missingId;
      }

      id = R.id.nature;
      FormLink nature = ViewBindings.findChildViewById(rootView, id);
      if (nature == null) {
        break missingId;
      }

      id = R.id.object;
      FormLink object = ViewBindings.findChildViewById(rootView, id);
      if (object == null) {
        break missingId;
      }

      id = R.id.reportingService;
      FormLink reportingService = ViewBindings.findChildViewById(rootView, id);
      if (reportingService == null) {
        break missingId;
      }

      id = R.id.source;
      FormLink source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.suites;
      FormLink suites = ViewBindings.findChildViewById(rootView, id);
      if (suites == null) {
        break missingId;
      }

      // The root is cast to NonFocusingScrollView only once all seven children are found.
      return new MceInformationsBinding((NonFocusingScrollView) rootView, eventDate, motif, nature,
          object, reportingService, source, suites);
    }
    // Builds the message from the ID left in id by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
