/*
 * Gives typed access to the views of the gve_lieu_infraction_gps layout: an altitude input, a
 * commune link, latitude and longitude inputs and a commit button, all under a
 * NonFocusingScrollView root. Both inflate methods end in bind, and bind can also be called on a
 * root inflated elsewhere. bind resolves each view once, and the instance afterwards only hands
 * out those stored references.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveLieuInfractionGpsBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText Altitude;

  @NonNull
  public final FormLink Commune;

  @NonNull
  public final FormEditText GPSLatitude;

  @NonNull
  public final FormEditText GPSLongitude;

  @NonNull
  public final Button commitGPS;

  private GveLieuInfractionGpsBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText Altitude, @NonNull FormLink Commune, @NonNull FormEditText GPSLatitude,
      @NonNull FormEditText GPSLongitude, @NonNull Button commitGPS) {
    this.rootView = rootView;
    this.Altitude = Altitude;
    this.Commune = Commune;
    this.GPSLatitude = GPSLatitude;
    this.GPSLongitude = GPSLongitude;
    this.commitGPS = commitGPS;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuInfractionGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuInfractionGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false, so the parent only supplies layout
    // parameters; attaching happens by hand below, and bind then sees the same root either way.
    // Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.gve_lieu_infraction_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuInfractionGpsBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first missing view leaves the block; for example, if
    // Altitude is found but Commune is not, id still holds R.id.Commune and the later lookups
    // never run.
    missingId: {
      id = R.id.Altitude;
      FormEditText Altitude = ViewBindings.findChildViewById(rootView, id);
      if (Altitude == null) {
        break missingId;
      }

      id = R.id.Commune;
      FormLink Commune = ViewBindings.findChildViewById(rootView, id);
      if (Commune == null) {
        break missingId;
      }

      id = R.id.GPSLatitude;
      FormEditText GPSLatitude = ViewBindings.findChildViewById(rootView, id);
      if (GPSLatitude == null) {
        break missingId;
      }

      id = R.id.GPSLongitude;
      FormEditText GPSLongitude = ViewBindings.findChildViewById(rootView, id);
      if (GPSLongitude == null) {
        break missingId;
      }

      id = R.id.commitGPS;
      Button commitGPS = ViewBindings.findChildViewById(rootView, id);
      if (commitGPS == null) {
        break missingId;
      }

      // The cast needs the root itself to be a NonFocusingScrollView; any other root type throws
      // ClassCastException here even when all five children were found.
      return new GveLieuInfractionGpsBinding((NonFocusingScrollView) rootView, Altitude, Commune,
          GPSLatitude, GPSLongitude, commitGPS);
    }
    // Only reached through a break, so id is the lookup that failed; getResourceName turns it into
    // a readable package:id/Commune style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
