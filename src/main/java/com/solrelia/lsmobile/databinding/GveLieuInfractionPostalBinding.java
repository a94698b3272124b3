/*
 * Binds the gve_lieu_infraction_postal layout, which, unlike the other layouts in this package,
 * has a RelativeLayout root with the form's NonFocusingScrollView as a child. Besides the address
 * inputs (street number, BisTer drop-down, postcode, commune, road links and complement fields) it
 * holds a GPS row, a progress bar, a stop button, a text view and a waitLayout, all in one view
 * tree. Either inflate overload inflates the layout and passes the root to bind, which looks up
 * all seventeen views and fails on the first that is missing. The resulting fields are final and
 * set once, so callers switch between these views by changing their state, not by replacing them.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

public final class GveLieuInfractionPostalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FormDropDown, unlike the neighbouring address fields, which are FormLink or FormEditText.
   */
  @NonNull
  public final FormDropDown BisTer;

  @NonNull
  public final FormLink CodePostal;

  @NonNull
  public final FormLink Commune;

  @NonNull
  public final FormEditText ComplementLieuInfractionDesignation;

  @NonNull
  public final FormLink ComplementLieuInfractionNatureVoie;

  @NonNull
  public final FormLink LibelleVoie;

  @NonNull
  public final FormEditText Numero;

  @NonNull
  public final ProgressBar bar;

  @NonNull
  public final Button commitGPS;

  /**
   * A WidgetGPSIcon, bound from the gps_icon id; fields here are camel-case forms of underscore
   * ids, so error messages use the underscore name.
   */
  @NonNull
  public final WidgetGPSIcon gpsIcon;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsText;

  /**
   * The scroll view is an inner child found by its own id, so code that wants the scrolling form
   * must use this field rather than getRoot.
   */
  @NonNull
  public final NonFocusingScrollView gveLieuInfractionPostal;

  @NonNull
  public final LinearLayout infosLayout;

  @NonNull
  public final Button stop;

  @NonNull
  public final TextView txt;

  /**
   * Bound like every other view, so the layout must contain it even if it is only shown at certain
   * times.
   */
  @NonNull
  public final RelativeLayout waitLayout;

  private GveLieuInfractionPostalBinding(@NonNull RelativeLayout rootView,
      @NonNull FormDropDown BisTer, @NonNull FormLink CodePostal, @NonNull FormLink Commune,
      @NonNull FormEditText ComplementLieuInfractionDesignation,
      @NonNull FormLink ComplementLieuInfractionNatureVoie, @NonNull FormLink LibelleVoie,
      @NonNull FormEditText Numero, @NonNull ProgressBar bar, @NonNull Button commitGPS,
      @NonNull WidgetGPSIcon gpsIcon, @NonNull LinearLayout gpsLayout, @NonNull TextView gpsText,
      @NonNull NonFocusingScrollView gveLieuInfractionPostal, @NonNull LinearLayout infosLayout,
      @NonNull Button stop, @NonNull TextView txt, @NonNull RelativeLayout waitLayout) {
    this.rootView = rootView;
    this.BisTer = BisTer;
    this.CodePostal = CodePostal;
    this.Commune = Commune;
    this.ComplementLieuInfractionDesignation = ComplementLieuInfractionDesignation;
    this.ComplementLieuInfractionNatureVoie = ComplementLieuInfractionNatureVoie;
    this.LibelleVoie = LibelleVoie;
    this.Numero = Numero;
    this.bar = bar;
    this.commitGPS = commitGPS;
    this.gpsIcon = gpsIcon;
    this.gpsLayout = gpsLayout;
    this.gpsText = gpsText;
    this.gveLieuInfractionPostal = gveLieuInfractionPostal;
    this.infosLayout = infosLayout;
    this.stop = stop;
    this.txt = txt;
    this.waitLayout = waitLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuInfractionPostalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root RelativeLayout gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuInfractionPostalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the RelativeLayout root itself; when
    // attachToParent is true, the root is added here instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.gve_lieu_infraction_postal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuInfractionPostalBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // The seventeen lookups run in constructor order, and id is written before each search so a
    // break knows which one failed; for example, if gps_icon is missing, the first nine views were
    // found, id holds R.id.gps_icon and the last seven lookups are skipped.
    missingId: {
      id = R.id.BisTer;
      FormDropDown BisTer = ViewBindings.findChildViewById(rootView, id);
      if (BisTer == null) {
        break missingId;
      }

      id = R.id.CodePostal;
      FormLink CodePostal = ViewBindings.findChildViewById(rootView, id);
      if (CodePostal == null) {
        break missingId;
      }

      id = R.id.Commune;
      FormLink Commune = ViewBindings.findChildViewById(rootView, id);
      if (Commune == null) {
        break missingId;
      }

      id = R.id.ComplementLieuInfractionDesignation;
      FormEditText ComplementLieuInfractionDesignation = ViewBindings.findChildViewById(rootView, id);
      if (ComplementLieuInfractionDesignation == null) {
        break missingId;
      }

      id = R.id.ComplementLieuInfractionNatureVoie;
      FormLink ComplementLieuInfractionNatureVoie = ViewBindings.findChildViewById(rootView, id);
      if (ComplementLieuInfractionNatureVoie == null) {
        break missingId;
      }

      id = R.id.LibelleVoie;
      FormLink LibelleVoie = ViewBindings.findChildViewById(rootView, id);
      if (LibelleVoie == null) {
        break missingId;
      }

      id = R.id.Numero;
      FormEditText Numero = ViewBindings.findChildViewById(rootView, id);
      if (Numero == null) {
        break missingId;
      }

      id = R.id.bar;
      ProgressBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.commitGPS;
      Button commitGPS = ViewBindings.findChildViewById(rootView, id);
      if (commitGPS == null) {
        break missingId;
      }

      id = R.id.gps_icon;
      WidgetGPSIcon gpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsIcon == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      LinearLayout gpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_text;
      TextView gpsText = ViewBindings.findChildViewById(rootView, id);
      if (gpsText == null) {
        break missingId;
      }

      // findChildViewById searches the children of the passed root, so this finds the scroll view
      // nested inside the RelativeLayout.
      id = R.id.gve_lieu_infraction_postal;
      NonFocusingScrollView gveLieuInfractionPostal = ViewBindings.findChildViewById(rootView, id);
      if (gveLieuInfractionPostal == null) {
        break missingId;
      }

      id = R.id.infosLayout;
      LinearLayout infosLayout = ViewBindings.findChildViewById(rootView, id);
      if (infosLayout == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.waitLayout;
      RelativeLayout waitLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root must itself be a RelativeLayout,
      // or the cast throws ClassCastException.
      return new GveLieuInfractionPostalBinding((RelativeLayout) rootView, BisTer, CodePostal,
          Commune, ComplementLieuInfractionDesignation, ComplementLieuInfractionNatureVoie,
          LibelleVoie, Numero, bar, commitGPS, gpsIcon, gpsLayout, gpsText, gveLieuInfractionPostal,
          infosLayout, stop, txt, waitLayout);
    }
    // Resolves the failed id to a full resource name such as package:id/gps_icon, giving the
    // underscore id rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
