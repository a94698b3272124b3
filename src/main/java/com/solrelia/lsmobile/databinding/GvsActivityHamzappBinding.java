/*
 * Binds the gvs_activity_hamzapp layout, whose root is a ScrollView, to twelve typed child views:
 * five buttons, two text inputs, four radio buttons and a radio group. inflate creates the tree
 * and delegates to bind. bind resolves each child id in a fixed order and builds the binding only
 * once all twelve are found, so each public field is non-null after construction. The fields are
 * final and set once in the private constructor, so one binding always refers to the views of a
 * single inflated tree; inflating again yields a new, independent binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsActivityHamzappBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bpScanBlue;

  @NonNull
  public final Button bpScanMac;

  @NonNull
  public final Button bpScanSerial;

  @NonNull
  public final Button clearMac;

  @NonNull
  public final Button clearSerial;

  @NonNull
  public final EditText macAddress;

  @NonNull
  public final RadioButton radioBixolonC300;

  @NonNull
  public final RadioButton radioBixolonR310;

  @NonNull
  public final RadioButton radioIssy;

  @NonNull
  public final RadioButton radioZebra;

  /**
   * Looked up by its own id like the radio buttons, so bind finds each radio button anywhere
   * beneath the root, whether or not it sits inside this group.
   */
  @NonNull
  public final RadioGroup rgPrinter;

  @NonNull
  public final EditText serialNumber;

  private GvsActivityHamzappBinding(@NonNull ScrollView rootView, @NonNull Button bpScanBlue,
      @NonNull Button bpScanMac, @NonNull Button bpScanSerial, @NonNull Button clearMac,
      @NonNull Button clearSerial, @NonNull EditText macAddress,
      @NonNull RadioButton radioBixolonC300, @NonNull RadioButton radioBixolonR310,
      @NonNull RadioButton radioIssy, @NonNull RadioButton radioZebra,
      @NonNull RadioGroup rgPrinter, @NonNull EditText serialNumber) {
    this.rootView = rootView;
    this.bpScanBlue = bpScanBlue;
    this.bpScanMac = bpScanMac;
    this.bpScanSerial = bpScanSerial;
    this.clearMac = clearMac;
    this.clearSerial = clearSerial;
    this.macAddress = macAddress;
    this.radioBixolonC300 = radioBixolonC300;
    this.radioBixolonR310 = radioBixolonR310;
    this.radioIssy = radioIssy;
    this.radioZebra = radioZebra;
    this.rgPrinter = rgPrinter;
    this.serialNumber = serialNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsActivityHamzappBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for callers without a container; it behaves exactly like inflate(inflater, null,
    // false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsActivityHamzappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView below means the returned view is always the
    // layout's own root, never the parent, which is the view bind expects; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.gvs_activity_hamzapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsActivityHamzappBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run from bpScanBlue to serialNumber in the order below, and that order decides
    // what is reported: if clearMac and serialNumber are both absent, id holds R.id.clearMac at
    // the break, and the message names clearMac.
    missingId: {
      id = R.id.bpScanBlue;
      Button bpScanBlue = ViewBindings.findChildViewById(rootView, id);
      if (bpScanBlue == null) {
        break missingId;
      }

      id = R.id.bpScanMac;
      Button bpScanMac = ViewBindings.findChildViewById(rootView, id);
      if (bpScanMac == null) {
        break missingId;
      }

      id = R.id.bpScanSerial;
      Button bpScanSerial = ViewBindings.findChildViewById(rootView, id);
      if (bpScanSerial == null) {
        break missingId;
      }

      id = R.id.clearMac;
      Button clearMac = ViewBindings.findChildViewById(rootView, id);
      if (clearMac == null) {
        break missingId;
      }

      id = R.id.clearSerial;
      Button clearSerial = ViewBindings.findChildViewById(rootView, id);
      if (clearSerial == null) {
        break missingId;
      }

      id = R.id.macAddress;
      EditText macAddress = ViewBindings.findChildViewById(rootView, id);
      if (macAddress == null) {
        break missingId;
      }

      id = R.id.radioBixolonC300;
      RadioButton radioBixolonC300 = ViewBindings.findChildViewById(rootView, id);
      if (radioBixolonC300 == null) {
        break missingId;
      }

      id = R.id.radioBixolonR310;
      RadioButton radioBixolonR310 = ViewBindings.findChildViewById(rootView, id);
      if (radioBixolonR310 == null) {
        break missingId;
      }

      id = R.id.radioIssy;
      RadioButton radioIssy = ViewBindings.findChildViewById(rootView, id);
      if (radioIssy == null) {
        break missingId;
      }

      id = R.id.radioZebra;
      RadioButton radioZebra = ViewBindings.findChildViewById(rootView, id);
      if (radioZebra == null) {
        break missingId;
      }

      id = R.id.rgPrinter;
      RadioGroup rgPrinter = ViewBindings.findChildViewById(rootView, id);
      if (rgPrinter == null) {
        break missingId;
      }

      id = R.id.serialNumber;
      EditText serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type throws ClassCastException even when all
      // twelve children exist.
      return new GvsActivityHamzappBinding((ScrollView) rootView, bpScanBlue, bpScanMac,
          bpScanSerial, clearMac, clearSerial, macAddress, radioBixolonC300, radioBixolonR310,
          radioIssy, radioZebra, rgPrinter, serialNumber);
    }
    // Reached only through a break, with id still holding the failing lookup's id, which
    // getResourceName expands to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
