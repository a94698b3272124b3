/*
 * Binds the ls_vocal_view layout to typed fields: a LinearLayout root holding a microphone image
 * view and an auto-complete text field. Every inflate path goes through bind, which requires both
 * children. If either is missing, bind throws a NullPointerException naming whichever ID it failed
 * to find first.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class LsVocalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView micButton;

  @NonNull
  public final AppCompatAutoCompleteTextView speechText;

  private LsVocalViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView micButton,
      @NonNull AppCompatAutoCompleteTextView speechText) {
    this.rootView = rootView;
    this.micButton = micButton;
    this.speechText = speechText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsVocalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsVocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ls_vocal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsVocalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mic_button is checked before speech_text, so when both are absent the message names
      // mic_button.
      id = R.id.mic_button;
      AppCompatImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.speech_text;
      AppCompatAutoCompleteTextView speechText = ViewBindings.findChildViewById(rootView, id);
      if (speechText == null) {
        break missingId;
      }

      // The cast to LinearLayout fails if bind was handed a root of another view type.
      return new LsVocalViewBinding((LinearLayout) rootView, micButton, speechText);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
