/*
 * Gives typed access to the views of the gve_xml_checking_debug_mode layout. inflate builds the
 * view tree from that layout and hands it to bind. bind looks up two text views and two buttons by
 * id and stores them, with the LinearLayout root, in final fields. A caller can inflate through
 * this class or pass an already inflated root to bind; both routes end in the same lookups, so a
 * layout lacking any of the four ids throws instead of giving a partly filled binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveXmlCheckingDebugModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView displayxml;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Button xmlCheckingNoButton;

  @NonNull
  public final Button xmlCheckingYesButton;

  private GveXmlCheckingDebugModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView displayxml, @NonNull TextView textView4,
      @NonNull Button xmlCheckingNoButton, @NonNull Button xmlCheckingYesButton) {
    this.rootView = rootView;
    this.displayxml = displayxml;
    this.textView4 = textView4;
    this.xmlCheckingNoButton = xmlCheckingNoButton;
    this.xmlCheckingYesButton = xmlCheckingYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveXmlCheckingDebugModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveXmlCheckingDebugModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens separately below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.gve_xml_checking_debug_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveXmlCheckingDebugModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a check fails and breaks out, id names
    // exactly the first missing view; when several are missing, the earliest in this order is the
    // one reported.
    missingId: {
      id = R.id.displayxml;
      TextView displayxml = ViewBindings.findChildViewById(rootView, id);
      if (displayxml == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.xml_checking_no_button;
      Button xmlCheckingNoButton = ViewBindings.findChildViewById(rootView, id);
      if (xmlCheckingNoButton == null) {
        break missingId;
      }

      id = R.id.xml_checking_yes_button;
      Button xmlCheckingYesButton = ViewBindings.findChildViewById(rootView, id);
      if (xmlCheckingYesButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all four children
      // were found.
      return new GveXmlCheckingDebugModeBinding((LinearLayout) rootView, displayxml, textView4,
          xmlCheckingNoButton, xmlCheckingYesButton);
    }
    // getResourceName expands the int id into its full package:id/name form; if textView4 is the
    // first view missing, the message ends with that view's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
