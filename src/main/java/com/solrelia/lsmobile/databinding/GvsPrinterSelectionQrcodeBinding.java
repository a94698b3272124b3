/*
 * Binds the gvs_printer_selection_qrcode layout, whose root is a ScrollView, to typed references
 * for its thirteen views. The inflate methods inflate the layout and pass the root to bind. bind
 * looks up twelve children by ID in a fixed order and throws on the first missing one, naming it
 * by resource name. The scrollView field is not looked up at all but is the root itself, so the
 * field and getRoot() return the same object.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsPrinterSelectionQrcodeBinding implements ViewBinding {
  /**
   * Root of the tree; the scrollView field holds this same view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bpPrint;

  @NonNull
  public final Button bpPrintSavedPrinter;

  @NonNull
  public final Button bpScan;

  @NonNull
  public final LinearLayout bpsMac;

  @NonNull
  public final Button clearMac;

  @NonNull
  public final EditText macAddr;

  @NonNull
  public final FrameLayout macFrameLayout;

  @NonNull
  public final LinearLayout mulitpleChoice;

  @NonNull
  public final ListView printerList;

  @NonNull
  public final Spinner printersCombo;

  /**
   * Set from the root rather than from a lookup, so it is the same object as rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances are made only in bind after every looked-up view has been checked for
   * null.
   */
  private GvsPrinterSelectionQrcodeBinding(@NonNull ScrollView rootView, @NonNull Button bpPrint,
      @NonNull Button bpPrintSavedPrinter, @NonNull Button bpScan, @NonNull LinearLayout bpsMac,
      @NonNull Button clearMac, @NonNull EditText macAddr, @NonNull FrameLayout macFrameLayout,
      @NonNull LinearLayout mulitpleChoice, @NonNull ListView printerList,
      @NonNull Spinner printersCombo, @NonNull ScrollView scrollView, @NonNull TextView text,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.bpPrint = bpPrint;
    this.bpPrintSavedPrinter = bpPrintSavedPrinter;
    this.bpScan = bpScan;
    this.bpsMac = bpsMac;
    this.clearMac = clearMac;
    this.macAddr = macAddr;
    this.macFrameLayout = macFrameLayout;
    this.mulitpleChoice = mulitpleChoice;
    this.printerList = printerList;
    this.printersCombo = printersCombo;
    this.scrollView = scrollView;
    this.text = text;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsPrinterSelectionQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsPrinterSelectionQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root to parent only when attachToParent is
    // true; parent must then be non-null.
    View root = inflater.inflate(R.layout.gvs_printer_selection_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsPrinterSelectionQrcodeBinding bind(@NonNull View rootView) {
    // id keeps the ID of the latest lookup so that, after a break, the exception can name the
    // missing view; the first missing view in the order below is the one reported, so a layout
    // lacking both macAddr and webview reports macAddr.
    int id;
    missingId: {
      id = R.id.bpPrint;
      Button bpPrint = ViewBindings.findChildViewById(rootView, id);
      if (bpPrint == null) {
        break missingId;
      }

      id = R.id.bpPrintSavedPrinter;
      Button bpPrintSavedPrinter = ViewBindings.findChildViewById(rootView, id);
      if (bpPrintSavedPrinter == null) {
        break missingId;
      }

      id = R.id.bpScan;
      Button bpScan = ViewBindings.findChildViewById(rootView, id);
      if (bpScan == null) {
        break missingId;
      }

      id = R.id.bpsMac;
      LinearLayout bpsMac = ViewBindings.findChildViewById(rootView, id);
      if (bpsMac == null) {
        break missingId;
      }

      id = R.id.clearMac;
      Button clearMac = ViewBindings.findChildViewById(rootView, id);
      if (clearMac == null) {
        break missingId;
      }

      id = R.id.macAddr;
      EditText macAddr = ViewBindings.findChildViewById(rootView, id);
      if (macAddr == null) {
        break missingId;
      }

      id = R.id.macFrameLayout;
      FrameLayout macFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (macFrameLayout == null) {
        break missingId;
      }

      id = R.id.mulitpleChoice;
      LinearLayout mulitpleChoice = ViewBindings.findChildViewById(rootView, id);
      if (mulitpleChoice == null) {
        break missingId;
      }

      id = R.id.printerList;
      ListView printerList = ViewBindings.findChildViewById(rootView, id);
      if (printerList == null) {
        break missingId;
      }

      id = R.id.printersCombo;
      Spinner printersCombo = ViewBindings.findChildViewById(rootView, id);
      if (printersCombo == null) {
        break missingId;
      }

      // scrollView is the root itself, so no lookup or null check is made; the cast throws
      // ClassCastException if the root is not a ScrollView, before text and webview are looked up.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once through scrollView, both referring to the
      // same ScrollView.
      return new GvsPrinterSelectionQrcodeBinding((ScrollView) rootView, bpPrint,
          bpPrintSavedPrinter, bpScan, bpsMac, clearMac, macAddr, macFrameLayout, mulitpleChoice,
          printerList, printersCombo, scrollView, text, webview);
    }
    // Reached only through a break; getResourceName turns id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
