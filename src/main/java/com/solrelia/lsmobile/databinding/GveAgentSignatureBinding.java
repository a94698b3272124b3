/*
 * Wraps the gve_agent_signature layout so callers reach its redo and validate buttons, sign-here
 * label, FormSignature widget, inner RelativeLayout and plain View through typed fields instead of
 * repeated lookups. Both inflate overloads end in bind, which resolves each child once and builds
 * a holder whose fields are final; getRoot hands back the RelativeLayout that contains them. A
 * missing child aborts bind with a NullPointerException, so a holder only exists with all six
 * fields set.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormSignature;
import com.solrelia.lsmobile.R;

public final class GveAgentSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRedo;

  @NonNull
  public final Button buttonValidate;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView signHere;

  @NonNull
  public final FormSignature signature;

  @NonNull
  public final View view;

  private GveAgentSignatureBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonRedo,
      @NonNull Button buttonValidate, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView signHere, @NonNull FormSignature signature, @NonNull View view) {
    this.rootView = rootView;
    this.buttonRedo = buttonRedo;
    this.buttonValidate = buttonValidate;
    this.relativeLayout = relativeLayout;
    this.signHere = signHere;
    this.signature = signature;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveAgentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveAgentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true: the parent only lets the inflater build
    // matching layout params, and attaching is left to the explicit addView below, which runs
    // before bind.
    View root = inflater.inflate(R.layout.gve_agent_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveAgentSignatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup fails, it still holds the id that
      // could not be found for the error message.
      id = R.id.button_redo;
      Button buttonRedo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.button_validate;
      Button buttonValidate = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidate == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new GveAgentSignatureBinding((RelativeLayout) rootView, buttonRedo, buttonValidate,
          relativeLayout, signHere, signature, view);
    }
    // Reached only through a break; for example, if button_validate is absent, the first lookup
    // succeeds, id is left at R.id.button_validate and the message ends with that view's resource
    // name, in the package:id/button_validate form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
