/*
 * Binds the activity_test_smartcard layout to typed references. Either inflate path creates the
 * view tree and hands its root to bind, which finds each required child by id and passes them all
 * to the private constructor. Once built, the instance keeps the root and the six child views in
 * final fields, so callers reach them directly without further lookups. A layout lacking any one
 * of those ids, or with a root that is not a RelativeLayout, makes bind throw instead of
 * returning.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ActivityTestSmartcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button cameraButton;

  @NonNull
  public final EditText pin;

  @NonNull
  public final ScrollView sc;

  @NonNull
  public final Button text1;

  @NonNull
  public final TextView tv;

  private ActivityTestSmartcardBinding(@NonNull RelativeLayout rootView, @NonNull Button button3,
      @NonNull Button cameraButton, @NonNull EditText pin, @NonNull ScrollView sc,
      @NonNull Button text1, @NonNull TextView tv) {
    this.rootView = rootView;
    this.button3 = button3;
    this.cameraButton = cameraButton;
    this.pin = pin;
    this.sc = sc;
    this.text1 = text1;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSmartcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSmartcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating with attach set to false lets the inflater build layout
    // params suited to that parent. Attaching is then done by hand, so bind always receives the
    // layout root rather than the parent. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_smartcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSmartcardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.camera_button;
      Button cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.sc;
      ScrollView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.text1;
      Button text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout and throws ClassCastException for
      // any other root type.
      return new ActivityTestSmartcardBinding((RelativeLayout) rootView, button3, cameraButton,
          pin, sc, text1, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
