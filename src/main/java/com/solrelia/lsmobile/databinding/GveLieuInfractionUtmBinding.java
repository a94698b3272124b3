/*
 * Binds the gve_lieu_infraction_utm layout, whose NonFocusingScrollView root holds an altitude
 * input, a commune link, a single UTM input, a commit button and a three-state sameAsLieuMesure
 * toggle. Both inflate overloads inflate the layout and hand the root to bind, which can also be
 * called directly on a root inflated elsewhere. bind requires every one of the five views and
 * builds the instance only after finding them all, so the public fields are never null.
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
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveLieuInfractionUtmBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText Altitude;

  @NonNull
  public final FormLink Commune;

  /**
   * A single FormEditText holds the whole UTM position; this layout has no separate coordinate
   * fields.
   */
  @NonNull
  public final FormEditText UTM;

  @NonNull
  public final Button commitGPS;

  /**
   * A FormToggleWithNull, which, going by its type, can also be left unset rather than only on or
   * off.
   */
  @NonNull
  public final FormToggleWithNull sameAsLieuMesure;

  private GveLieuInfractionUtmBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText Altitude, @NonNull FormLink Commune, @NonNull FormEditText UTM,
      @NonNull Button commitGPS, @NonNull FormToggleWithNull sameAsLieuMesure) {
    this.rootView = rootView;
    this.Altitude = Altitude;
    this.Commune = Commune;
    this.UTM = UTM;
    this.commitGPS = commitGPS;
    this.sameAsLieuMesure = sameAsLieuMesure;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuInfractionUtmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuInfractionUtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that the result is the layout root; the manual addView
    // below attaches it when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.gve_lieu_infraction_utm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuInfractionUtmBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, then leaves the block if the view is absent; for example, if UTM
    // is missing after Altitude and Commune were found, id stays R.id.UTM and commitGPS is never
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

      id = R.id.UTM;
      FormEditText UTM = ViewBindings.findChildViewById(rootView, id);
      if (UTM == null) {
        break missingId;
      }

      id = R.id.commitGPS;
      Button commitGPS = ViewBindings.findChildViewById(rootView, id);
      if (commitGPS == null) {
        break missingId;
      }

      id = R.id.sameAsLieuMesure;
      FormToggleWithNull sameAsLieuMesure = ViewBindings.findChildViewById(rootView, id);
      if (sameAsLieuMesure == null) {
        break missingId;
      }

      // The root must be a NonFocusingScrollView for this cast, otherwise ClassCastException is
      // thrown even with all five children present.
      return new GveLieuInfractionUtmBinding((NonFocusingScrollView) rootView, Altitude, Commune,
          UTM, commitGPS, sameAsLieuMesure);
    }
    // getResourceName gives the full name of the failed id, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
