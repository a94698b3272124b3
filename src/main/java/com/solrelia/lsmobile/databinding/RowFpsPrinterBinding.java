/*
 * Binds the row_fps_printer layout: a LinearLayout root plus one image view and four text views,
 * all held as non-null references. Each inflate overload inflates the layout and hands the root to
 * bind. bind finds each child by ID in order and throws, naming the first missing one, before any
 * instance is built.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class RowFpsPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPrinter;

  @NonNull
  public final TextView txtPrinterBrand;

  @NonNull
  public final TextView txtPrinterMac;

  @NonNull
  public final TextView txtPrinterModel;

  @NonNull
  public final TextView txtPrinterSN;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private RowFpsPrinterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPrinter,
      @NonNull TextView txtPrinterBrand, @NonNull TextView txtPrinterMac,
      @NonNull TextView txtPrinterModel, @NonNull TextView txtPrinterSN) {
    this.rootView = rootView;
    this.imgPrinter = imgPrinter;
    this.txtPrinterBrand = txtPrinterBrand;
    this.txtPrinterMac = txtPrinterMac;
    this.txtPrinterModel = txtPrinterModel;
    this.txtPrinterSN = txtPrinterSN;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no layout params from a container, so its XML size attributes
   * are ignored until it is added to one.
   */
  @NonNull
  public static RowFpsPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFpsPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the row root, not the parent, comes back for bind. The parent
    // is passed only to derive layout params.
    View root = inflater.inflate(R.layout.row_fps_printer, parent, false);
    // A null parent combined with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFpsPrinterBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still set to that lookup's ID. If only txtPrinterMac
    // is absent, the message names txtPrinterMac.
    missingId: {
      id = R.id.imgPrinter;
      ImageView imgPrinter = ViewBindings.findChildViewById(rootView, id);
      if (imgPrinter == null) {
        break missingId;
      }

      id = R.id.txtPrinterBrand;
      TextView txtPrinterBrand = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterBrand == null) {
        break missingId;
      }

      id = R.id.txtPrinterMac;
      TextView txtPrinterMac = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterMac == null) {
        break missingId;
      }

      id = R.id.txtPrinterModel;
      TextView txtPrinterModel = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterModel == null) {
        break missingId;
      }

      id = R.id.txtPrinterSN;
      TextView txtPrinterSN = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterSN == null) {
        break missingId;
      }

      // The root view must itself be a LinearLayout, or this cast throws ClassCastException after
      // all five lookups succeeded.
      return new RowFpsPrinterBinding((LinearLayout) rootView, imgPrinter, txtPrinterBrand,
          txtPrinterMac, txtPrinterModel, txtPrinterSN);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
