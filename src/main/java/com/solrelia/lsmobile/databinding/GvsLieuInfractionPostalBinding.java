/*
 * Holds typed references to every view with an ID in the gvs_lieu_infraction_postal layout, so
 * callers can reach them without repeated lookups. A caller either inflates the layout through one
 * of the two inflate methods or passes an already inflated root to bind. Both paths end in bind,
 * which looks up each of the seventeen child views by ID and passes them, with the root, to the
 * private constructor. The root must be a RelativeLayout and every listed child must exist,
 * otherwise bind throws before any instance is created. Once built, an instance only holds final
 * references and does no further work.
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

public final class GvsLieuInfractionPostalBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as RelativeLayout because bind casts the root to that class;
   * it is private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is set once in the constructor from a successful lookup in bind, so
   * none is null on a built instance.
   */
  @NonNull
  public final FormDropDown BisTer;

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
  public final Button btnValidate;

  @NonNull
  public final WidgetGPSIcon gpsIcon;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsText;

  @NonNull
  public final NonFocusingScrollView gveLieuInfractionPostal;

  @NonNull
  public final LinearLayout infosLayout;

  @NonNull
  public final Button previousStreetButton;

  @NonNull
  public final Button stop;

  @NonNull
  public final TextView txt;

  @NonNull
  public final RelativeLayout waitLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; it stores the references as given with no further checks.
   */
  private GvsLieuInfractionPostalBinding(@NonNull RelativeLayout rootView,
      @NonNull FormDropDown BisTer, @NonNull FormLink Commune,
      @NonNull FormEditText ComplementLieuInfractionDesignation,
      @NonNull FormLink ComplementLieuInfractionNatureVoie, @NonNull FormLink LibelleVoie,
      @NonNull FormEditText Numero, @NonNull ProgressBar bar, @NonNull Button btnValidate,
      @NonNull WidgetGPSIcon gpsIcon, @NonNull LinearLayout gpsLayout, @NonNull TextView gpsText,
      @NonNull NonFocusingScrollView gveLieuInfractionPostal, @NonNull LinearLayout infosLayout,
      @NonNull Button previousStreetButton, @NonNull Button stop, @NonNull TextView txt,
      @NonNull RelativeLayout waitLayout) {
    this.rootView = rootView;
    this.BisTer = BisTer;
    this.Commune = Commune;
    this.ComplementLieuInfractionDesignation = ComplementLieuInfractionDesignation;
    this.ComplementLieuInfractionNatureVoie = ComplementLieuInfractionNatureVoie;
    this.LibelleVoie = LibelleVoie;
    this.Numero = Numero;
    this.bar = bar;
    this.btnValidate = btnValidate;
    this.gpsIcon = gpsIcon;
    this.gpsLayout = gpsLayout;
    this.gpsText = gpsText;
    this.gveLieuInfractionPostal = gveLieuInfractionPostal;
    this.infosLayout = infosLayout;
    this.previousStreetButton = previousStreetButton;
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
  public static GvsLieuInfractionPostalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsLieuInfractionPostalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gvs_lieu_infraction_postal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsLieuInfractionPostalBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up; when a lookup fails, the break leaves this set to
    // that ID so the error names the first missing view in the order below.
    int id;
    // Labelled block used as a jump target: every failed lookup breaks out to the error code after
    // it, while full success returns from inside it. For example, if both btn_validate and
    // gps_icon are absent, the search stops at btn_validate because it is looked up first, and
    // only that name is reported.
    missingId: {
      id = R.id.BisTer;
      FormDropDown BisTer = ViewBindings.findChildViewById(rootView, id);
      if (BisTer == null) {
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

      id = R.id.btn_validate;
      Button btnValidate = ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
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

      id = R.id.previous_street_button;
      Button previousStreetButton = ViewBindings.findChildViewById(rootView, id);
      if (previousStreetButton == null) {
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

      // Every lookup succeeded here; the cast throws ClassCastException if the root passed in is
      // not a RelativeLayout.
      return new GvsLieuInfractionPostalBinding((RelativeLayout) rootView, BisTer, Commune,
          ComplementLieuInfractionDesignation, ComplementLieuInfractionNatureVoie, LibelleVoie,
          Numero, bar, btnValidate, gpsIcon, gpsLayout, gpsText, gveLieuInfractionPostal,
          infosLayout, previousStreetButton, stop, txt, waitLayout);
    }
    // Reached only through a break; the resource ID is turned into its full resource name so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException rather than returning null, so callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
