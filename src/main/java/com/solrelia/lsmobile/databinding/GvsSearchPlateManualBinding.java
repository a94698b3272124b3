/*
 * Binds R.layout.gvs_search_plate_manual, a RelativeLayout-rooted layout whose views include a
 * CameraX PreviewView, a ListView, a ProgressBar, several LSButtons and other custom widgets.
 * Either inflate overload inflates the layout with attachToRoot false, optionally adds it to a
 * parent, then hands the root to bind. bind resolves each id in a fixed order, stops at the first
 * lookup that returns null and reports that id. Only when every lookup passes does it call the
 * private constructor, so callers never see a partly filled binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormButtonErase;
import com.solrelia.longform.widgets.LSButton;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

/**
 * Holds the 26 views of R.layout.gvs_search_plate_manual, including custom widgets from
 * com.solrelia.longform and the app's own WidgetGPSIcon. Each field's declared type must be the
 * layout widget's type or a superclass of it, otherwise bind throws ClassCastException. Every
 * lookup is required, so the layout must declare all of these views even where a screen never
 * shows some of them.
 */
public final class GvsSearchPlateManualBinding implements ViewBinding {
  /**
   * Filled by casting the view passed to bind, so it is the same object the caller inflated or
   * supplied.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final TextView dateSearch;

  /**
   * eraseBt and eraseButton are two separate views. They are found by ids erase_bt and eraseButton
   * and typed LSButton and FormButtonErase respectively.
   */
  @NonNull
  public final LSButton eraseBt;

  @NonNull
  public final FormButtonErase eraseButton;

  @NonNull
  public final TextView fullPlateMsg;

  @NonNull
  public final WidgetGPSIcon gpsIcon;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsText;

  /**
   * Field names are camel-cased from snake_case ids, here gve_lieu_infraction_postal. A
   * missing-view message shows the id form, not the field name.
   */
  @NonNull
  public final NonFocusingScrollView gveLieuInfractionPostal;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView imgPlate;

  /**
   * layoutFullplate and fullPlateMsg are separate views, a LinearLayout and a TextView, found
   * under ids layout_fullplate and fullPlateMsg.
   */
  @NonNull
  public final LinearLayout layoutFullplate;

  /**
   * A plain LinearLayout under id loader fails this lookup's cast, because LinearLayoutCompat is
   * not a subclass of LinearLayout.
   */
  @NonNull
  public final LinearLayoutCompat loader;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView noPlateMsg;

  @NonNull
  public final ImageView ocrPlate;

  @NonNull
  public final WidgetPlate plate;

  /**
   * plates is a ListView while plate is a WidgetPlate, and their ids differ only by the trailing
   * s.
   */
  @NonNull
  public final ListView plates;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout resultLayout;

  @NonNull
  public final LSButton searchBt;

  /**
   * searchBtLapi comes from id search_bt_lapi and is a distinct view from searchBt.
   */
  @NonNull
  public final LSButton searchBtLapi;

  @NonNull
  public final LSButton stopBt;

  /**
   * Typed as plain View, so the traitView lookup accepts any widget type and cannot fail with
   * ClassCastException. Only a missing id stops bind here.
   */
  @NonNull
  public final View traitView;

  /**
   * PreviewView comes from androidx.camera.view, so this binding needs that library on the
   * classpath.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final WidgetZone zonesTest;

  /**
   * Private, so only bind builds instances. The parameter order must line up with the argument
   * list in bind, where several arguments share the TextView, ImageView or LSButton type and a
   * swap would compile without error.
   */
  private GvsSearchPlateManualBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout cameraContainer, @NonNull TextView dateSearch,
      @NonNull LSButton eraseBt, @NonNull FormButtonErase eraseButton,
      @NonNull TextView fullPlateMsg, @NonNull WidgetGPSIcon gpsIcon,
      @NonNull LinearLayout gpsLayout, @NonNull TextView gpsText,
      @NonNull NonFocusingScrollView gveLieuInfractionPostal, @NonNull ImageView imagePreview,
      @NonNull ImageView imgPlate, @NonNull LinearLayout layoutFullplate,
      @NonNull LinearLayoutCompat loader, @NonNull RelativeLayout main,
      @NonNull TextView noPlateMsg, @NonNull ImageView ocrPlate, @NonNull WidgetPlate plate,
      @NonNull ListView plates, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout resultLayout, @NonNull LSButton searchBt,
      @NonNull LSButton searchBtLapi, @NonNull LSButton stopBt, @NonNull View traitView,
      @NonNull PreviewView viewFinder, @NonNull WidgetZone zonesTest) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.dateSearch = dateSearch;
    this.eraseBt = eraseBt;
    this.eraseButton = eraseButton;
    this.fullPlateMsg = fullPlateMsg;
    this.gpsIcon = gpsIcon;
    this.gpsLayout = gpsLayout;
    this.gpsText = gpsText;
    this.gveLieuInfractionPostal = gveLieuInfractionPostal;
    this.imagePreview = imagePreview;
    this.imgPlate = imgPlate;
    this.layoutFullplate = layoutFullplate;
    this.loader = loader;
    this.main = main;
    this.noPlateMsg = noPlateMsg;
    this.ocrPlate = ocrPlate;
    this.plate = plate;
    this.plates = plates;
    this.progressBar = progressBar;
    this.resultLayout = resultLayout;
    this.searchBt = searchBt;
    this.searchBtLapi = searchBtLapi;
    this.stopBt = stopBt;
    this.traitView = traitView;
    this.viewFinder = viewFinder;
    this.zonesTest = zonesTest;
  }

  /**
   * Returns the root cast in bind, with the return type narrowed from ViewBinding's View to
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsSearchPlateManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsSearchPlateManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build layout params for the root. attachToRoot stays
    // false, so adding is decided by attachToParent below.
    View root = inflater.inflate(R.layout.gvs_search_plate_manual, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // Uses the same bind as views inflated elsewhere, so both paths apply identical checks.
    return bind(root);
  }

  @NonNull
  public static GvsSearchPlateManualBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow the order below. With several views missing, the message names the
      // earliest, for example camera_container ahead of zones_test.
      id = R.id.camera_container;
      ConstraintLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.dateSearch;
      TextView dateSearch = ViewBindings.findChildViewById(rootView, id);
      if (dateSearch == null) {
        break missingId;
      }

      id = R.id.erase_bt;
      LSButton eraseBt = ViewBindings.findChildViewById(rootView, id);
      if (eraseBt == null) {
        break missingId;
      }

      id = R.id.eraseButton;
      FormButtonErase eraseButton = ViewBindings.findChildViewById(rootView, id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.fullPlateMsg;
      TextView fullPlateMsg = ViewBindings.findChildViewById(rootView, id);
      if (fullPlateMsg == null) {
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

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.imgPlate;
      ImageView imgPlate = ViewBindings.findChildViewById(rootView, id);
      if (imgPlate == null) {
        break missingId;
      }

      id = R.id.layout_fullplate;
      LinearLayout layoutFullplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullplate == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayoutCompat loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.noPlateMsg;
      TextView noPlateMsg = ViewBindings.findChildViewById(rootView, id);
      if (noPlateMsg == null) {
        break missingId;
      }

      id = R.id.ocr_plate;
      ImageView ocrPlate = ViewBindings.findChildViewById(rootView, id);
      if (ocrPlate == null) {
        break missingId;
      }

      id = R.id.plate;
      WidgetPlate plate = ViewBindings.findChildViewById(rootView, id);
      if (plate == null) {
        break missingId;
      }

      id = R.id.plates;
      ListView plates = ViewBindings.findChildViewById(rootView, id);
      if (plates == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.search_bt;
      LSButton searchBt = ViewBindings.findChildViewById(rootView, id);
      if (searchBt == null) {
        break missingId;
      }

      id = R.id.search_bt_lapi;
      LSButton searchBtLapi = ViewBindings.findChildViewById(rootView, id);
      if (searchBtLapi == null) {
        break missingId;
      }

      id = R.id.stop_bt;
      LSButton stopBt = ViewBindings.findChildViewById(rootView, id);
      if (stopBt == null) {
        break missingId;
      }

      id = R.id.traitView;
      View traitView = ViewBindings.findChildViewById(rootView, id);
      if (traitView == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // zones_test is the last of the 26 lookups, so reaching the constructor means every lookup
      // returned a view.
      id = R.id.zones_test;
      WidgetZone zonesTest = ViewBindings.findChildViewById(rootView, id);
      if (zonesTest == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a RelativeLayout or a subclass of it.
      return new GvsSearchPlateManualBinding((RelativeLayout) rootView, cameraContainer, dateSearch,
          eraseBt, eraseButton, fullPlateMsg, gpsIcon, gpsLayout, gpsText, gveLieuInfractionPostal,
          imagePreview, imgPlate, layoutFullplate, loader, main, noPlateMsg, ocrPlate, plate, plates,
          progressBar, resultLayout, searchBt, searchBtLapi, stopBt, traitView, viewFinder,
          zonesTest);
    }
    // getResourceName turns the failed id into its full name, package:id/entry. For example, the
    // name ends in id/view_finder if that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException instead of returning null, so an incomplete layout fails at
    // bind time and not later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
