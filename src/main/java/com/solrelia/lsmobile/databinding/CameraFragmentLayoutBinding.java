/*
 * Keeps direct, typed references to the views of the camera_fragment_layout resource so callers
 * can reach them without their own id lookups. Both inflate overloads end in bind, and bind can
 * also be called on a view that was inflated elsewhere. bind searches for seven required children
 * by id in a fixed order and stops at the first one that is absent, raising a NullPointerException
 * that names it. When all are found it builds the holder, whose fields are final. The root must be
 * a RelativeLayout because bind casts it without a check.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrelia.lsmobile.R;

public final class CameraFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton cameraButton;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final FloatingActionButton flashButton;

  @NonNull
  public final FloatingActionButton galleryButton;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout photoLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout waitingLayout;

  @NonNull
  public final TextView zoomText;

  private CameraFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton cameraButton, @NonNull PreviewView cameraView,
      @NonNull FloatingActionButton flashButton, @NonNull FloatingActionButton galleryButton,
      @NonNull RelativeLayout photoLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout waitingLayout, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cameraView = cameraView;
    this.flashButton = flashButton;
    this.galleryButton = galleryButton;
    this.photoLayout = photoLayout;
    this.progressBar = progressBar;
    this.waitingLayout = waitingLayout;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, because inflating with attach true would return
    // the parent rather than the layout root. Adding the root by hand keeps bind working on the
    // layout's own root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so if both camera_button and zoomText are absent, the error
    // names camera_button.
    missingId: {
      id = R.id.camera_button;
      FloatingActionButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_view;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.flash_button;
      FloatingActionButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      FloatingActionButton galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      // This cast comes after four successful lookups, so a root of the wrong type with a missing
      // camera_button still reports the missing id rather than a ClassCastException.
      RelativeLayout photoLayout = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new CameraFragmentLayoutBinding((RelativeLayout) rootView, cameraButton, cameraView,
          flashButton, galleryButton, photoLayout, progressBar, waitingLayout, zoomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
