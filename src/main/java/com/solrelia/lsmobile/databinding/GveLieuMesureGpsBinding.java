/*
 * Binds the gve_lieu_mesure_gps layout: an altitude input, a commune link and latitude and
 * longitude inputs, under a NonFocusingScrollView root, with no commit button. The two inflate
 * overloads create the view tree and pass its root to bind, which finds the four views and builds
 * the instance. Any missing view stops bind with a NullPointerException naming its id, so an
 * instance exists only when all four views are present.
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
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveLieuMesureGpsBinding implements ViewBinding {
  /**
   * Private, and given out by getRoot as the concrete scroll view type.
   */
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

  private GveLieuMesureGpsBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText Altitude, @NonNull FormLink Commune, @NonNull FormEditText GPSLatitude,
      @NonNull FormEditText GPSLongitude) {
    this.rootView = rootView;
    this.Altitude = Altitude;
    this.Commune = Commune;
    this.GPSLatitude = GPSLatitude;
    this.GPSLongitude = GPSLongitude;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuMesureGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, leaving the root detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuMesureGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind always receives the layout root; the root is attached
    // just below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.gve_lieu_mesure_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuMesureGpsBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in the order Altitude, Commune, GPSLatitude, GPSLongitude; for example, if
    // GPSLatitude is missing, id is R.id.GPSLatitude at the break and GPSLongitude is not
    // searched.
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

      // The root must itself be a NonFocusingScrollView, or this cast throws ClassCastException
      // after all four lookups succeed.
      return new GveLieuMesureGpsBinding((NonFocusingScrollView) rootView, Altitude, Commune,
          GPSLatitude, GPSLongitude);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
