/*
 * Binds the gve_lieu_mesure_utm layout to typed fields: both inflate methods inflate it and pass
 * the root to bind, which finds the Altitude, Commune, UTM and commitGPS views under it and builds
 * the instance through the private constructor. bind throws if any of the four views is absent.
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

public final class GveLieuMesureUtmBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText Altitude;

  @NonNull
  public final FormLink Commune;

  @NonNull
  public final FormEditText UTM;

  @NonNull
  public final Button commitGPS;

  private GveLieuMesureUtmBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText Altitude, @NonNull FormLink Commune, @NonNull FormEditText UTM,
      @NonNull Button commitGPS) {
    this.rootView = rootView;
    this.Altitude = Altitude;
    this.Commune = Commune;
    this.UTM = UTM;
    this.commitGPS = commitGPS;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuMesureUtmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuMesureUtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so root is the inflated layout
    // itself and not the parent that inflate would otherwise return; the parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.gve_lieu_mesure_utm, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuMesureUtmBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error message.
    int id;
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

      // The cast requires the layout root to be a NonFocusingScrollView; a root of any other type
      // throws ClassCastException here.
      return new GveLieuMesureUtmBinding((NonFocusingScrollView) rootView, Altitude, Commune, UTM,
          commitGPS);
    }
    // Reached only through break, with id left at the first missing view; a missing Commune gives
    // a message ending in its resource name, of the form package:id/Commune.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
