/*
 * Binds R.layout.gvs_printers_list_qrcode, a LinearLayout root with one TextView whose id is
 * printerName. Both inflate overloads end in bind, and bind can also take a view inflated
 * elsewhere. bind checks that the child exists before it builds the object, so a returned binding
 * never holds a null view.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsPrintersListQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView printerName;

  /**
   * Private, so only bind calls it, and bind calls it only after its null check.
   */
  private GvsPrintersListQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView printerName) {
    this.rootView = rootView;
    this.printerName = printerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsPrintersListQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsPrintersListQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching is done by hand below, and parent only gives
    // the inflater layout params. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.gvs_printers_list_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsPrintersListQrcodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.printerName;
      TextView printerName = ViewBindings.findChildViewById(rootView, id);
      if (printerName == null) {
        break missingId;
      }

      return new GvsPrintersListQrcodeBinding((LinearLayout) rootView, printerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
