/*
 * Binds the gve_renseignements_complementaires layout, a NonFocusingScrollView root around one
 * required FormEditTextArea, RenseignementCompl. The inflate overloads produce the view tree and
 * delegate to bind. bind makes sure that single view exists before building the binding, so
 * callers can use it without a null check.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.lsmobile.R;

public final class GveRenseignementsComplementairesBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditTextArea RenseignementCompl;

  /**
   * Private so that RenseignementCompl is always non-null in any instance.
   */
  private GveRenseignementsComplementairesBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditTextArea RenseignementCompl) {
    this.rootView = rootView;
    this.RenseignementCompl = RenseignementCompl;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveRenseignementsComplementairesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach getRoot() and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveRenseignementsComplementairesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent shape the layout params without adding the view. addView then
    // attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gve_renseignements_complementaires, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveRenseignementsComplementairesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.RenseignementCompl;
      FormEditTextArea RenseignementCompl = ViewBindings.findChildViewById(rootView, id);
      if (RenseignementCompl == null) {
        break missingId;
      }

      // The single lookup has succeeded; the cast still needs a NonFocusingScrollView root.
      return new GveRenseignementsComplementairesBinding((NonFocusingScrollView) rootView,
          RenseignementCompl);
    }
    // Only R.id.RenseignementCompl can be named here, since it is the single id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
