/*
 * Holds typed references to the views of the pairing screen layout, so callers can reach its
 * buttons, labels and input fields without looking them up by id. Either inflate overload builds
 * the layout and passes its root to bind. bind finds each required child by id in a fixed order
 * and throws on the first one that is absent, so the private constructor runs only after all
 * lookups succeed. The root must be a ScrollView, and the scroll field holds that same root object
 * rather than a separate child.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityPairingBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind also stores this same object in scroll.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPairing;

  @NonNull
  public final Button btnQuickPairing;

  @NonNull
  public final TextView deviceSerial;

  @NonNull
  public final LinearLayout listItem;

  /**
   * Not found by id: bind assigns the root itself here, so scroll and getRoot() are always the
   * same instance.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView txtAdminInterventionReason;

  @NonNull
  public final EditText txtCity;

  @NonNull
  public final EditText txtDeviceBrand;

  @NonNull
  public final EditText txtDeviceModel;

  @NonNull
  public final EditText txtDeviceSerial;

  @NonNull
  public final EditText txtRepo;

  @NonNull
  public final EditText txtSrv;

  @NonNull
  public final EditText txtTicket;

  @NonNull
  public final EditText txtURN;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after every lookup
   * returned non-null.
   */
  private ActivityPairingBinding(@NonNull ScrollView rootView, @NonNull Button btnPairing,
      @NonNull Button btnQuickPairing, @NonNull TextView deviceSerial,
      @NonNull LinearLayout listItem, @NonNull ScrollView scroll,
      @NonNull TextView txtAdminInterventionReason, @NonNull EditText txtCity,
      @NonNull EditText txtDeviceBrand, @NonNull EditText txtDeviceModel,
      @NonNull EditText txtDeviceSerial, @NonNull EditText txtRepo, @NonNull EditText txtSrv,
      @NonNull EditText txtTicket, @NonNull EditText txtURN) {
    this.rootView = rootView;
    this.btnPairing = btnPairing;
    this.btnQuickPairing = btnQuickPairing;
    this.deviceSerial = deviceSerial;
    this.listItem = listItem;
    this.scroll = scroll;
    this.txtAdminInterventionReason = txtAdminInterventionReason;
    this.txtCity = txtCity;
    this.txtDeviceBrand = txtDeviceBrand;
    this.txtDeviceModel = txtDeviceModel;
    this.txtDeviceSerial = txtDeviceSerial;
    this.txtRepo = txtRepo;
    this.txtSrv = txtSrv;
    this.txtTicket = txtTicket;
    this.txtURN = txtURN;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while
    // still returning the layout's own root; with attach true, inflate would return parent, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_pairing, parent, false);
    // If attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each child beneath rootView; the root itself must be a ScrollView, or the casts
   * throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityPairingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of the checks only affects the error: if both btnPairing and txtCity are absent,
      // the message names btnPairing because it is checked first.
      id = R.id.btnPairing;
      Button btnPairing = ViewBindings.findChildViewById(rootView, id);
      if (btnPairing == null) {
        break missingId;
      }

      id = R.id.btnQuickPairing;
      Button btnQuickPairing = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickPairing == null) {
        break missingId;
      }

      id = R.id.deviceSerial;
      TextView deviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerial == null) {
        break missingId;
      }

      id = R.id.list_item;
      LinearLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      // There is no lookup here, so there is no missing-id check; a root of another type fails at
      // this cast with ClassCastException.
      ScrollView scroll = (ScrollView) rootView;

      id = R.id.txtAdminInterventionReason;
      TextView txtAdminInterventionReason = ViewBindings.findChildViewById(rootView, id);
      if (txtAdminInterventionReason == null) {
        break missingId;
      }

      id = R.id.txtCity;
      EditText txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtDeviceBrand;
      EditText txtDeviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceBrand == null) {
        break missingId;
      }

      id = R.id.txtDeviceModel;
      EditText txtDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceModel == null) {
        break missingId;
      }

      id = R.id.txtDeviceSerial;
      EditText txtDeviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceSerial == null) {
        break missingId;
      }

      id = R.id.txtRepo;
      EditText txtRepo = ViewBindings.findChildViewById(rootView, id);
      if (txtRepo == null) {
        break missingId;
      }

      id = R.id.txtSrv;
      EditText txtSrv = ViewBindings.findChildViewById(rootView, id);
      if (txtSrv == null) {
        break missingId;
      }

      id = R.id.txtTicket;
      EditText txtTicket = ViewBindings.findChildViewById(rootView, id);
      if (txtTicket == null) {
        break missingId;
      }

      id = R.id.txtURN;
      EditText txtURN = ViewBindings.findChildViewById(rootView, id);
      if (txtURN == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups found a view.
      return new ActivityPairingBinding((ScrollView) rootView, btnPairing, btnQuickPairing,
          deviceSerial, listItem, scroll, txtAdminInterventionReason, txtCity, txtDeviceBrand,
          txtDeviceModel, txtDeviceSerial, txtRepo, txtSrv, txtTicket, txtURN);
    }
    // id still holds the value set just before the break, which is the missing view's id.
    // getResourceName turns it into the "package:type/entry" form, so an absent txtURN is reported
    // by its resource name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
