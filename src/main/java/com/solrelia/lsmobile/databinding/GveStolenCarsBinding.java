/*
 * Wraps the gve_stolen_cars layout, a LinearLayout root with an EditText named immatriculation and
 * a TextView named isStolenTxt. inflate builds the view tree and hands it to bind, which looks up
 * both children and fails before construction if either is absent. The returned binding therefore
 * always carries both views.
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

import com.solrelia.lsmobile.R;

public final class GveStolenCarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText immatriculation;

  @NonNull
  public final TextView isStolenTxt;

  private GveStolenCarsBinding(@NonNull LinearLayout rootView, @NonNull EditText immatriculation,
      @NonNull TextView isStolenTxt) {
    this.rootView = rootView;
    this.immatriculation = immatriculation;
    this.isStolenTxt = isStolenTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveStolenCarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveStolenCarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching. The explicit addView below then attaches
    // exactly once, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.gve_stolen_cars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveStolenCarsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the first missing child.
    // getResourceName turns that number into the readable name used in the exception message.
    missingId: {
      id = R.id.immatriculation;
      EditText immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (immatriculation == null) {
        break missingId;
      }

      id = R.id.isStolenTxt;
      TextView isStolenTxt = ViewBindings.findChildViewById(rootView, id);
      if (isStolenTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new GveStolenCarsBinding((LinearLayout) rootView, immatriculation, isStolenTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
