/*
 * Inflates or wraps the layout_popup_debug_recap layout and exposes its LinearLayout root and
 * seven children: two text views, two edit fields, two LSButton widgets and a LinearLayout
 * container. Both inflate overloads feed the root to bind. bind resolves each child by id in turn
 * and reaches the private constructor only when all seven are present, throwing with the first
 * missing id otherwise.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.LSButton;
import com.solrelia.lsmobile.R;

public final class LayoutPopupDebugRecapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final EditText dirname;

  @NonNull
  public final EditText email;

  @NonNull
  public final LSButton emailSend;

  @NonNull
  public final LSButton saveFile;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout valuesLayout;

  /**
   * Reached only from bind, so each argument has already been found under rootView and checked
   * against null.
   */
  private LayoutPopupDebugRecapBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull EditText dirname, @NonNull EditText email, @NonNull LSButton emailSend,
      @NonNull LSButton saveFile, @NonNull TextView title, @NonNull LinearLayout valuesLayout) {
    this.rootView = rootView;
    this.content = content;
    this.dirname = dirname;
    this.email = email;
    this.emailSend = emailSend;
    this.saveFile = saveFile;
    this.title = title;
    this.valuesLayout = valuesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupDebugRecapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so layout parameters are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupDebugRecapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call so the inflater does not attach the view, and the check
    // below adds it only on request. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_popup_debug_recap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupDebugRecapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so on a break it names the view that just came back
    // null. With seven steps, if email_send and values_layout are both missing, the fourth step
    // breaks and email_send is reported.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dirname;
      EditText dirname = ViewBindings.findChildViewById(rootView, id);
      if (dirname == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_send;
      LSButton emailSend = ViewBindings.findChildViewById(rootView, id);
      if (emailSend == null) {
        break missingId;
      }

      id = R.id.save_file;
      LSButton saveFile = ViewBindings.findChildViewById(rootView, id);
      if (saveFile == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.values_layout;
      LinearLayout valuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayout == null) {
        break missingId;
      }

      return new LayoutPopupDebugRecapBinding((LinearLayout) rootView, content, dirname, email,
          emailSend, saveFile, title, valuesLayout);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
