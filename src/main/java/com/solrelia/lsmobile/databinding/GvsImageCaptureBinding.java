/*
 * Binds the gvs_image_capture layout: two floating action buttons, a TextureView, a progress bar,
 * two text views and a waiting LinearLayout, all under a ConstraintLayout root. bind checks each
 * id in order, stops at the first that is absent and throws with its resource name; otherwise it
 * calls the private constructor. photoLayout needs no lookup and shares its object with getRoot.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrelia.lsmobile.R;

public final class GvsImageCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton cameraButton;

  @NonNull
  public final FloatingActionButton flashButton;

  /**
   * Refers to the same ConstraintLayout as rootView, so changes made through either reference act
   * on one view.
   */
  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextureView texture;

  @NonNull
  public final TextView tvWaiting;

  @NonNull
  public final LinearLayout waitingLayout;

  @NonNull
  public final TextView zoomText;

  private GvsImageCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton cameraButton, @NonNull FloatingActionButton flashButton,
      @NonNull ConstraintLayout photoLayout, @NonNull ProgressBar progressBar,
      @NonNull TextureView texture, @NonNull TextView tvWaiting,
      @NonNull LinearLayout waitingLayout, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.flashButton = flashButton;
    this.photoLayout = photoLayout;
    this.progressBar = progressBar;
    this.texture = texture;
    this.tvWaiting = tvWaiting;
    this.waitingLayout = waitingLayout;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsImageCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gvs_image_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsImageCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: with camera_button and
      // texture both missing, only camera_button is named.
      id = R.id.camera_button;
      FloatingActionButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      FloatingActionButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      // The photo layout is the root view itself.
      ConstraintLayout photoLayout = (ConstraintLayout) rootView;

      // The photoLayout step above does not assign id, so id holds R.id.flash_button until this
      // line, and nothing can break between them.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.texture;
      TextureView texture = ViewBindings.findChildViewById(rootView, id);
      if (texture == null) {
        break missingId;
      }

      id = R.id.tv_waiting;
      TextView tvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (tvWaiting == null) {
        break missingId;
      }

      id = R.id.waiting_layout;
      LinearLayout waitingLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingLayout == null) {
        break missingId;
      }

      id = R.id.zoomText;
      TextView zoomText = ViewBindings.findChildViewById(rootView, id);
      if (zoomText == null) {
        break missingId;
      }

      // photoLayout and the first argument are the same reference, and this cast cannot fail once
      // the earlier cast to ConstraintLayout has succeeded.
      return new GvsImageCaptureBinding((ConstraintLayout) rootView, cameraButton, flashButton,
          photoLayout, progressBar, texture, tvWaiting, waitingLayout, zoomText);
    }
    // Reaching here means one required child is absent; the message carries the full resource name
    // of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
