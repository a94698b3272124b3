/*
 * Binds the gvs_camera_fragment layout, rooted at a RelativeLayout, to ten child views: a
 * FrameLayout named camera, three image views, four relative layouts, a progress bar and a text
 * view. Both inflate overloads end in bind. bind resolves the ids one at a time and either returns
 * a binding whose ten fields are all non-null or throws, naming the first id it could not find.
 * Lookups search the whole tree below the root by id, so moving a view into another container in
 * the layout does not affect bind, as long as its id and class stay the same.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GvsCameraFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btFlash;

  @NonNull
  public final RelativeLayout btFlashLayout;

  @NonNull
  public final ImageView btPhoto;

  @NonNull
  public final RelativeLayout btPhotoLayout;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout camera;

  @NonNull
  public final RelativeLayout checkingLic;

  @NonNull
  public final RelativeLayout mainScreen;

  @NonNull
  public final ImageView plateRect;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView waitingText;

  private GvsCameraFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btFlash,
      @NonNull RelativeLayout btFlashLayout, @NonNull ImageView btPhoto,
      @NonNull RelativeLayout btPhotoLayout, @NonNull FrameLayout camera,
      @NonNull RelativeLayout checkingLic, @NonNull RelativeLayout mainScreen,
      @NonNull ImageView plateRect, @NonNull ProgressBar progressBar,
      @NonNull TextView waitingText) {
    this.rootView = rootView;
    this.btFlash = btFlash;
    this.btFlashLayout = btFlashLayout;
    this.btPhoto = btPhoto;
    this.btPhotoLayout = btPhotoLayout;
    this.camera = camera;
    this.checkingLic = checkingLic;
    this.mainScreen = mainScreen;
    this.plateRect = plateRect;
    this.progressBar = progressBar;
    this.waitingText = waitingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvsCameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvsCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call rather than by the inflater, so bind always
    // receives the layout root; a null parent with attachToParent true throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.gvs_camera_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvsCameraFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups run in the order below; if progressBar and waitingText are both missing, the
    // ninth lookup breaks first, so the message names progressBar.
    missingId: {
      id = R.id.btFlash;
      ImageView btFlash = ViewBindings.findChildViewById(rootView, id);
      if (btFlash == null) {
        break missingId;
      }

      id = R.id.btFlashLayout;
      RelativeLayout btFlashLayout = ViewBindings.findChildViewById(rootView, id);
      if (btFlashLayout == null) {
        break missingId;
      }

      id = R.id.btPhoto;
      ImageView btPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btPhoto == null) {
        break missingId;
      }

      id = R.id.btPhotoLayout;
      RelativeLayout btPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (btPhotoLayout == null) {
        break missingId;
      }

      id = R.id.camera;
      FrameLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.checkingLic;
      RelativeLayout checkingLic = ViewBindings.findChildViewById(rootView, id);
      if (checkingLic == null) {
        break missingId;
      }

      id = R.id.mainScreen;
      RelativeLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.plateRect;
      ImageView plateRect = ViewBindings.findChildViewById(rootView, id);
      if (plateRect == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.waitingText;
      TextView waitingText = ViewBindings.findChildViewById(rootView, id);
      if (waitingText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the same object becomes rootView, which getRoot
      // returns.
      return new GvsCameraFragmentBinding((RelativeLayout) rootView, btFlash, btFlashLayout, btPhoto,
          btPhotoLayout, camera, checkingLic, mainScreen, plateRect, progressBar, waitingText);
    }
    // id still holds the lookup that broke out, and getResourceName gives its package:id/name form
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
