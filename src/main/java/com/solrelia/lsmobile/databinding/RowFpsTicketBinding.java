/*
 * Holds a bound instance of the row_fps_ticket layout: a FrameLayout root and fifteen required
 * child views, among them text views, an image view and several containers. Both inflate variants
 * inflate that layout and delegate to bind, which can also wrap a view inflated by other means.
 * bind looks up every child by resource ID in a fixed order, and the first absent one ends the
 * process with an exception that names it. Only when all are present does it call the private
 * constructor, so any existing instance has every field set to a real view.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class RowFpsTicketBinding implements ViewBinding {
  /**
   * Hidden behind getRoot, which hands it back typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView brandAndModele;

  @NonNull
  public final TextView customText;

  @NonNull
  public final TextView deltaExpirationText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final ImageView incompatibleZone;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView plateNumber;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final RelativeLayout timesContainer;

  @NonNull
  public final LinearLayout userGroup;

  @NonNull
  public final TextView zoneText;

  @NonNull
  public final TextView zoneTitle;

  /**
   * Private constructor that only stores references. bind is its sole caller and guarantees none
   * of them is null.
   */
  private RowFpsTicketBinding(@NonNull FrameLayout rootView, @NonNull TextView brandAndModele,
      @NonNull TextView customText, @NonNull TextView deltaExpirationText,
      @NonNull TextView durationText, @NonNull TextView endTimeText,
      @NonNull ImageView incompatibleZone, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull TextView plateNumber,
      @NonNull TextView startTimeText, @NonNull TextView textView10,
      @NonNull RelativeLayout timesContainer, @NonNull LinearLayout userGroup,
      @NonNull TextView zoneText, @NonNull TextView zoneTitle) {
    this.rootView = rootView;
    this.brandAndModele = brandAndModele;
    this.customText = customText;
    this.deltaExpirationText = deltaExpirationText;
    this.durationText = durationText;
    this.endTimeText = endTimeText;
    this.incompatibleZone = incompatibleZone;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.plateNumber = plateNumber;
    this.startTimeText = startTimeText;
    this.textView10 = textView10;
    this.timesContainer = timesContainer;
    this.userGroup = userGroup;
    this.zoneText = zoneText;
    this.zoneTitle = zoneTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Supplies no parent, so the inflater cannot build layout params for the root and the layout's
   * root width and height attributes are dropped. Prefer the three-argument overload when the
   * target container is known.
   */
  @NonNull
  public static RowFpsTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFpsTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflater returns the row's own root, which bind needs for
    // its lookups and cast. The parent argument still lets the root get layout params of the
    // parent's type.
    View root = inflater.inflate(R.layout.row_fps_ticket, parent, false);
    // attachToParent true requires a non-null parent, because with null the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFpsTicketBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so the error path always reports the lookup that
    // failed rather than a later or earlier one.
    int id;
    // Breaking out of this labeled block is the only failure route, and it bypasses the
    // constructor. As an example, if the first ten views through startTimeText are found but
    // textView10 is not, id equals R.id.textView10 and the exception names textView10.
    missingId: {
      id = R.id.brandAndModele;
      // Looks under rootView for a view with this ID, and null means the layout being bound has
      // none.
      TextView brandAndModele = ViewBindings.findChildViewById(rootView, id);
      if (brandAndModele == null) {
        break missingId;
      }

      id = R.id.customText;
      TextView customText = ViewBindings.findChildViewById(rootView, id);
      if (customText == null) {
        break missingId;
      }

      id = R.id.deltaExpirationText;
      TextView deltaExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (deltaExpirationText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.incompatibleZone;
      ImageView incompatibleZone = ViewBindings.findChildViewById(rootView, id);
      if (incompatibleZone == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.plateNumber;
      TextView plateNumber = ViewBindings.findChildViewById(rootView, id);
      if (plateNumber == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.timesContainer;
      RelativeLayout timesContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesContainer == null) {
        break missingId;
      }

      id = R.id.userGroup;
      LinearLayout userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      id = R.id.zoneText;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      id = R.id.zoneTitle;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The root must be a FrameLayout, or this
      // cast throws ClassCastException even though every child exists.
      return new RowFpsTicketBinding((FrameLayout) rootView, brandAndModele, customText,
          deltaExpirationText, durationText, endTimeText, incompatibleZone, linearLayout3,
          linearLayout4, plateNumber, startTimeText, textView10, timesContainer, userGroup,
          zoneText, zoneTitle);
    }
    // Converts the numeric ID into its package:type/entry name so the thrown message is readable
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
