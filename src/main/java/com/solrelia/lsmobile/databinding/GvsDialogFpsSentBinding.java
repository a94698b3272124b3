/*
 * Binds the LinearLayout root of gvs_dialog_fps_sent and four child views: three TextViews and the
 * app's WidgetAnimOk. bind looks them up in the order the constructor takes them. The first one
 * not found ends the lookup with a NullPointerException naming its ID. inflate sends a freshly
 * inflated root down the same path.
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

import com.solrelia.longform.widgets.WidgetAnimOk;
import com.solrelia.lsmobile.R;

public final class GvsDialogFpsSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textInfoFps;

  @NonNull
  public final TextView title;

  /**
   * Unlike widgetOk, widgetNok is a plain TextView; the lookup under R.id.widget_nok casts to
   * TextView, so the layout must hold a TextView or a subclass at that ID.
   */
  @NonNull
  public final TextView widgetNok;

  @NonNull
  public final WidgetAnimOk widgetOk;

  /**
   * Private, so bind is the only caller and passes only views that were found.
   */
  private GvsDialogFpsSentBinding(@NonNull LinearLayout rootView, @NonNull TextView textInfoFps,
      @NonNull TextView title, @NonNull TextView widgetNok, @NonNull WidgetAnimOk widgetOk) {
    this.rootView = rootView;
    this.textInfoFps = textInfoFps;
    this.title = title;
    this.widgetNok = widgetNok;
    this.widgetOk = widgetOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsDialogFpsSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsDialogFpsSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not the parent;
    // attaching, if asked for, is done separately through addView.
    View root = inflater.inflate(R.layout.gvs_dialog_fps_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsDialogFpsSentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.textInfoFps;
      TextView textInfoFps = ViewBindings.findChildViewById(rootView, id);
      if (textInfoFps == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Example: if the layout has textInfoFps and title but no widget_nok, this lookup returns
      // null, the break skips the widget_ok lookup, and the message names widget_nok.
      id = R.id.widget_nok;
      TextView widgetNok = ViewBindings.findChildViewById(rootView, id);
      if (widgetNok == null) {
        break missingId;
      }

      id = R.id.widget_ok;
      WidgetAnimOk widgetOk = ViewBindings.findChildViewById(rootView, id);
      if (widgetOk == null) {
        break missingId;
      }

      return new GvsDialogFpsSentBinding((LinearLayout) rootView, textInfoFps, title, widgetNok,
          widgetOk);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, which keeps
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
