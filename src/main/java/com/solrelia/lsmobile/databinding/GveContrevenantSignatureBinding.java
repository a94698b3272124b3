/*
 * Binds the gve_contrevenant_signature layout, rooted at a RelativeLayout, to thirteen typed
 * fields. These mix platform widgets, among them a button, text views, a scroll view and a
 * WebView, with a FormToggleWithNull and a FormSignature. inflate builds the tree and bind looks
 * up every id in a fixed order. The binding is built only when all ids are found; otherwise bind
 * throws with the first missing id's resource name.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormSignature;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;

public final class GveContrevenantSignatureBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, so getRoot returns that type and bind casts the given view
   * to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final Button buttonRedo;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView noSignature;

  @NonNull
  public final RelativeLayout noSignatureContainer;

  @NonNull
  public final FormToggleWithNull reconnaissanceInfraction;

  @NonNull
  public final ScrollView scrollSign;

  @NonNull
  public final RelativeLayout sign;

  @NonNull
  public final TextView signHere;

  @NonNull
  public final FormSignature signature;

  @NonNull
  public final RelativeLayout signatureContainer;

  /**
   * Declared as plain View, so the lookup accepts any view class under R.id.view, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final WebView webview;

  /**
   * Private, so bind is the only source of instances. The argument list in bind must keep this
   * order, because several parameters share RelativeLayout or TextView and a swapped pair would
   * still compile.
   */
  private GveContrevenantSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull Button buttonRedo,
      @NonNull TextView description, @NonNull TextView noSignature,
      @NonNull RelativeLayout noSignatureContainer,
      @NonNull FormToggleWithNull reconnaissanceInfraction, @NonNull ScrollView scrollSign,
      @NonNull RelativeLayout sign, @NonNull TextView signHere, @NonNull FormSignature signature,
      @NonNull RelativeLayout signatureContainer, @NonNull View view, @NonNull WebView webview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.buttonRedo = buttonRedo;
    this.description = description;
    this.noSignature = noSignature;
    this.noSignatureContainer = noSignatureContainer;
    this.reconnaissanceInfraction = reconnaissanceInfraction;
    this.scrollSign = scrollSign;
    this.sign = sign;
    this.signHere = signHere;
    this.signature = signature;
    this.signatureContainer = signatureContainer;
    this.view = view;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveContrevenantSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching after inflation, not during it, keeps the returned root as the RelativeLayout while
   * still giving it parent-based layout parameters. parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static GveContrevenantSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_contrevenant_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveContrevenantSignatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break exits the block with id naming the failed lookup. For example, a tree holding every
    // view but webview passes all twelve earlier lookups, then throws with the resource name of
    // R.id.webview.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Ids with underscores, such as button_redo and sign_here, map to camel-case fields; every
      // other id here matches its field name.
      id = R.id.button_redo;
      Button buttonRedo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.noSignature;
      TextView noSignature = ViewBindings.findChildViewById(rootView, id);
      if (noSignature == null) {
        break missingId;
      }

      id = R.id.noSignatureContainer;
      RelativeLayout noSignatureContainer = ViewBindings.findChildViewById(rootView, id);
      if (noSignatureContainer == null) {
        break missingId;
      }

      id = R.id.reconnaissanceInfraction;
      FormToggleWithNull reconnaissanceInfraction = ViewBindings.findChildViewById(rootView, id);
      if (reconnaissanceInfraction == null) {
        break missingId;
      }

      id = R.id.scrollSign;
      ScrollView scrollSign = ViewBindings.findChildViewById(rootView, id);
      if (scrollSign == null) {
        break missingId;
      }

      id = R.id.sign;
      RelativeLayout sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.sign_here;
      TextView signHere = ViewBindings.findChildViewById(rootView, id);
      if (signHere == null) {
        break missingId;
      }

      id = R.id.signature;
      FormSignature signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signatureContainer;
      RelativeLayout signatureContainer = ViewBindings.findChildViewById(rootView, id);
      if (signatureContainer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new GveContrevenantSignatureBinding((RelativeLayout) rootView, bottomLayout,
          buttonRedo, description, noSignature, noSignatureContainer, reconnaissanceInfraction,
          scrollSign, sign, signHere, signature, signatureContainer, view, webview);
    }
    // Reached only after a break; the resource name makes the error message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
