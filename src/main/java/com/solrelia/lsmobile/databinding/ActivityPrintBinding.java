/*
 * Holds typed references to the print screen layout: nine views under a LinearLayout root, namely
 * three buttons, a printer image, an info layout, a progress bar, two text views and a WebView.
 * Either inflate overload builds the layout and passes its root to bind. bind finds each view by
 * id in a fixed order and stops at the first absent one with a NullPointerException naming its
 * resource. The private constructor runs only after all nine lookups succeed, so every public
 * field is non-null.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCaptureTicketFps;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSelectPrinter;

  @NonNull
  public final ImageView imgPrinter;

  /**
   * A LinearLayout found by id beneath the root, and so a distinct object from rootView.
   */
  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectedPrinterName;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances exist only through bind, which passes it views it has already checked.
   */
  private ActivityPrintBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCaptureTicketFps, @NonNull Button btnPrint,
      @NonNull Button btnSelectPrinter, @NonNull ImageView imgPrinter,
      @NonNull LinearLayout layoutInfo, @NonNull ProgressBar progressBar,
      @NonNull TextView selectedPrinterName, @NonNull TextView txtState, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnCaptureTicketFps = btnCaptureTicketFps;
    this.btnPrint = btnPrint;
    this.btnSelectPrinter = btnSelectPrinter;
    this.imgPrinter = imgPrinter;
    this.layoutInfo = layoutInfo;
    this.progressBar = progressBar;
    this.selectedPrinterName = selectedPrinterName;
    this.txtState = txtState;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the return value as the layout root; with attach true, inflate would
    // return parent, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    // parent must be non-null on this path, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The sequence of checks sets which id is reported: with both btn_print and webview absent,
      // the error names btn_capture_ticket_fps if it is absent too, otherwise btn_print.
      id = R.id.btn_capture_ticket_fps;
      Button btnCaptureTicketFps = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureTicketFps == null) {
        break missingId;
      }

      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_select_printer;
      Button btnSelectPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPrinter == null) {
        break missingId;
      }

      id = R.id.imgPrinter;
      ImageView imgPrinter = ViewBindings.findChildViewById(rootView, id);
      if (imgPrinter == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectedPrinterName;
      TextView selectedPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (selectedPrinterName == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.webview;
      // The lookup result is cast to WebView, so a view with this id but a different class fails
      // with ClassCastException rather than the missing-view message.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityPrintBinding((LinearLayout) rootView, btnCaptureTicketFps, btnPrint,
          btnSelectPrinter, imgPrinter, layoutInfo, progressBar, selectedPrinterName, txtState,
          webview);
    }
    // id still holds the id of the view that was just found missing, and getResourceName gives its
    // "package:type/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
