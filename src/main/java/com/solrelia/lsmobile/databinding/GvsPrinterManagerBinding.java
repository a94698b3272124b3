/*
 * Binds the gvs_printer_manager layout to typed references for a button, a ListView and two
 * TextViews under a LinearLayout root. Callers reach bind either directly with an existing root or
 * through the inflate methods, which inflate the layout first. bind looks up the four children in
 * a fixed order and calls the private constructor only once all are found. Otherwise it throws,
 * naming the first one missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsPrinterManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bpChangePrinter;

  @NonNull
  public final ListView printerList;

  @NonNull
  public final TextView txtPrinterDetectedTitle;

  @NonNull
  public final TextView txtPrinterNotPresent;

  /**
   * Only bind calls this, after checking each argument for null; the references are stored as
   * given.
   */
  private GvsPrinterManagerBinding(@NonNull LinearLayout rootView,
      @NonNull Button bpChangePrinter, @NonNull ListView printerList,
      @NonNull TextView txtPrinterDetectedTitle, @NonNull TextView txtPrinterNotPresent) {
    this.rootView = rootView;
    this.bpChangePrinter = bpChangePrinter;
    this.printerList = printerList;
    this.txtPrinterDetectedTitle = txtPrinterDetectedTitle;
    this.txtPrinterNotPresent = txtPrinterNotPresent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsPrinterManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsPrinterManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters during inflation, but attachment, if requested, happens
    // through addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gvs_printer_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsPrinterManagerBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control breaks out of this block with id naming that view; for
    // example, a layout missing both printerList and txtPrinterNotPresent reports printerList.
    missingId: {
      id = R.id.bp_changePrinter;
      Button bpChangePrinter = ViewBindings.findChildViewById(rootView, id);
      if (bpChangePrinter == null) {
        break missingId;
      }

      id = R.id.printerList;
      ListView printerList = ViewBindings.findChildViewById(rootView, id);
      if (printerList == null) {
        break missingId;
      }

      id = R.id.txtPrinterDetectedTitle;
      TextView txtPrinterDetectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterDetectedTitle == null) {
        break missingId;
      }

      id = R.id.txtPrinterNotPresent;
      TextView txtPrinterNotPresent = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterNotPresent == null) {
        break missingId;
      }

      return new GvsPrinterManagerBinding((LinearLayout) rootView, bpChangePrinter, printerList,
          txtPrinterDetectedTitle, txtPrinterNotPresent);
    }
    // Reached only through a break; the message carries the resource name of the missing view
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
