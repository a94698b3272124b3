/*
 * Binds the views of the gvs_check_ticket_and_fps layout to typed final fields so callers can
 * reach them without looking each one up. Callers either use an inflate overload, which inflates
 * the layout and hands the new root to bind, or call bind directly on a root that is already
 * inflated. bind finds all thirty child views in a fixed order. It then passes them with the root
 * to the private constructor, so an instance exists only after every view was found. The fields
 * never change after construction, and the root is reachable only through getRoot.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.navigation.GVsBarControlFps;
import com.solrelia.longform.navigation.NavigationBar;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.utils.NonScrollListView;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

/**
 * Meets the ViewBinding contract with a ConstraintLayout root; each public field is assigned once
 * in the constructor and holds a view found under that root.
 */
public final class GvsCheckTicketAndFpsBinding implements ViewBinding {
  /**
   * The root given to bind, kept private and handed out by getRoot; bind casts it to
   * ConstraintLayout, so a root of any other type fails with ClassCastException before the
   * constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationBar bottomBar;

  @NonNull
  public final Button btnChangeAddress;

  @NonNull
  public final Button btnPreviousAddress;

  /**
   * A ConstraintLayout found below the root, and a different view from rootView even though both
   * have the same type, because the lookup never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final GVsBarControlFps controlBar;

  @NonNull
  public final TextView dateSearch;

  @NonNull
  public final WidgetGPSIcon gpsIcon;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsText;

  @NonNull
  public final TextView iconStatus;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LinearLayout layoutCheck;

  @NonNull
  public final LinearLayout llAddressContainer;

  @NonNull
  public final LinearLayout llAddressTitle;

  @NonNull
  public final LinearLayout llAddressValue;

  @NonNull
  public final LinearLayout llUnknownStreetNumber;

  @NonNull
  public final TextView msgStatus;

  @NonNull
  public final WidgetPlate plateView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout searchFps;

  @NonNull
  public final NonScrollListView tickets;

  @NonNull
  public final LinearLayout ticketsContainer;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvStreet;

  @NonNull
  public final TextView tvUnknownStreetNumber;

  @NonNull
  public final TextView txtStatus;

  /**
   * widgetZone is a LinearLayout while zones is the app's WidgetZone, so the type, not the name,
   * tells which field holds that widget.
   */
  @NonNull
  public final LinearLayout widgetZone;

  @NonNull
  public final WidgetZone zones;

  /**
   * Private, so bind is the only caller and every argument it passes is already known to be
   * non-null; the constructor only stores the references.
   */
  private GvsCheckTicketAndFpsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationBar bottomBar, @NonNull Button btnChangeAddress,
      @NonNull Button btnPreviousAddress, @NonNull ConstraintLayout clMain,
      @NonNull GVsBarControlFps controlBar, @NonNull TextView dateSearch,
      @NonNull WidgetGPSIcon gpsIcon, @NonNull LinearLayout gpsLayout,
      @NonNull TextView gpsText, @NonNull TextView iconStatus, @NonNull AppCompatImageView ivIcon,
      @NonNull LinearLayout layoutCheck, @NonNull LinearLayout llAddressContainer,
      @NonNull LinearLayout llAddressTitle, @NonNull LinearLayout llAddressValue,
      @NonNull LinearLayout llUnknownStreetNumber, @NonNull TextView msgStatus,
      @NonNull WidgetPlate plateView, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout searchFps,
      @NonNull NonScrollListView tickets, @NonNull LinearLayout ticketsContainer,
      @NonNull TextView tvAddressTitle, @NonNull TextView tvCity, @NonNull TextView tvStreet,
      @NonNull TextView tvUnknownStreetNumber, @NonNull TextView txtStatus,
      @NonNull LinearLayout widgetZone, @NonNull WidgetZone zones) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnChangeAddress = btnChangeAddress;
    this.btnPreviousAddress = btnPreviousAddress;
    this.clMain = clMain;
    this.controlBar = controlBar;
    this.dateSearch = dateSearch;
    this.gpsIcon = gpsIcon;
    this.gpsLayout = gpsLayout;
    this.gpsText = gpsText;
    this.iconStatus = iconStatus;
    this.ivIcon = ivIcon;
    this.layoutCheck = layoutCheck;
    this.llAddressContainer = llAddressContainer;
    this.llAddressTitle = llAddressTitle;
    this.llAddressValue = llAddressValue;
    this.llUnknownStreetNumber = llUnknownStreetNumber;
    this.msgStatus = msgStatus;
    this.plateView = plateView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.searchFps = searchFps;
    this.tickets = tickets;
    this.ticketsContainer = ticketsContainer;
    this.tvAddressTitle = tvAddressTitle;
    this.tvCity = tvCity;
    this.tvStreet = tvStreet;
    this.tvUnknownStreetNumber = tvUnknownStreetNumber;
    this.txtStatus = txtStatus;
    this.widgetZone = widgetZone;
    this.zones = zones;
  }

  /**
   * Returns the root exactly as given to bind, typed as ConstraintLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater applies none of the root's layout_ attributes as layout parameters
   * and attaches it nowhere; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static GvsCheckTicketAndFpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets the inflater build layout parameters for the root, while
   * attaching is left to the addView call below.
   */
  @NonNull
  public static GvsCheckTicketAndFpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root and not the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.gvs_check_ticket_and_fps, parent, false);
    // Reached only when attachToParent is true, which therefore needs a non-null parent because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was attached, since its lookups only search below
    // that root.
    return bind(root);
  }

  /**
   * Works on any already inflated root, not only one from inflate; each lookup uses
   * ViewBindings.findChildViewById, which searches the root's descendants but not the root, and
   * its result is cast to the type of the local receiving it, so a view of the wrong class fails
   * with ClassCastException.
   */
  @NonNull
  public static GvsCheckTicketAndFpsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried, so
    // the code after the block knows which view is missing; the return inside runs only if all
    // thirty lookups succeed.
    missingId: {
      // Setting id before each lookup, not after it, is what leaves id pointing at the failing
      // view when a break follows.
      id = R.id.bottom_bar;
      NavigationBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_change_address;
      Button btnChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAddress == null) {
        break missingId;
      }

      id = R.id.btn_previous_address;
      Button btnPreviousAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousAddress == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.controlBar;
      GVsBarControlFps controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.dateSearch;
      TextView dateSearch = ViewBindings.findChildViewById(rootView, id);
      if (dateSearch == null) {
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

      id = R.id.icon_status;
      TextView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layoutCheck;
      LinearLayout layoutCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheck == null) {
        break missingId;
      }

      id = R.id.ll_address_container;
      LinearLayout llAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddressContainer == null) {
        break missingId;
      }

      id = R.id.ll_address_title;
      LinearLayout llAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (llAddressTitle == null) {
        break missingId;
      }

      id = R.id.ll_address_value;
      LinearLayout llAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (llAddressValue == null) {
        break missingId;
      }

      id = R.id.ll_unknown_street_number;
      LinearLayout llUnknownStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (llUnknownStreetNumber == null) {
        break missingId;
      }

      id = R.id.msgStatus;
      TextView msgStatus = ViewBindings.findChildViewById(rootView, id);
      if (msgStatus == null) {
        break missingId;
      }

      id = R.id.plateView;
      WidgetPlate plateView = ViewBindings.findChildViewById(rootView, id);
      if (plateView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchFps;
      LinearLayout searchFps = ViewBindings.findChildViewById(rootView, id);
      if (searchFps == null) {
        break missingId;
      }

      id = R.id.tickets;
      NonScrollListView tickets = ViewBindings.findChildViewById(rootView, id);
      if (tickets == null) {
        break missingId;
      }

      id = R.id.tickets_container;
      LinearLayout ticketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsContainer == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_street;
      TextView tvStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvStreet == null) {
        break missingId;
      }

      id = R.id.tv_unknown_street_number;
      TextView tvUnknownStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvUnknownStreetNumber == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.widgetZone;
      LinearLayout widgetZone = ViewBindings.findChildViewById(rootView, id);
      if (widgetZone == null) {
        break missingId;
      }

      id = R.id.zones;
      WidgetZone zones = ViewBindings.findChildViewById(rootView, id);
      if (zones == null) {
        break missingId;
      }

      // Every local is non-null here, which meets the @NonNull contract of each constructor
      // parameter.
      return new GvsCheckTicketAndFpsBinding((ConstraintLayout) rootView, bottomBar,
          btnChangeAddress, btnPreviousAddress, clMain, controlBar, dateSearch, gpsIcon, gpsLayout,
          gpsText, iconStatus, ivIcon, layoutCheck, llAddressContainer, llAddressTitle,
          llAddressValue, llUnknownStreetNumber, msgStatus, plateView, progressBar, scrollView,
          searchFps, tickets, ticketsContainer, tvAddressTitle, tvCity, tvStreet,
          tvUnknownStreetNumber, txtStatus, widgetZone, zones);
    }
    // Example: if layoutCheck is absent, id still equals R.id.layoutCheck, getResourceName gives a
    // name of the form package:id/layoutCheck, and the message is "Missing required view with ID:
    // " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads never hand out a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
