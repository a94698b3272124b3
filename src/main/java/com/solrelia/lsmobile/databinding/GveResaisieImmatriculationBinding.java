/*
 * Binds the gve_resaisie_immatriculation layout: a NonFocusingScrollView root with a FormEditText,
 * ResaisieImmatriculation, an ImageView, btLapiGve, and a RelativeLayout, btLapiLayout. inflate
 * creates the tree and calls bind. bind looks the three up in that order, so a binding exists only
 * if all three are present. Click handling or visibility for btLapiGve and btLapiLayout is not set
 * here; callers apply it to the fields after binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;

public final class GveResaisieImmatriculationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText ResaisieImmatriculation;

  /**
   * Held as a plain ImageView, so any listener must be set by the caller on this field.
   */
  @NonNull
  public final ImageView btLapiGve;

  @NonNull
  public final RelativeLayout btLapiLayout;

  /**
   * Constructed only by bind after the three lookups.
   */
  private GveResaisieImmatriculationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText ResaisieImmatriculation, @NonNull ImageView btLapiGve,
      @NonNull RelativeLayout btLapiLayout) {
    this.rootView = rootView;
    this.ResaisieImmatriculation = ResaisieImmatriculation;
    this.btLapiGve = btLapiGve;
    this.btLapiLayout = btLapiLayout;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveResaisieImmatriculationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveResaisieImmatriculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only a source of layout params while attachToRoot is false. addView performs the
    // attach separately, and fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.gve_resaisie_immatriculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveResaisieImmatriculationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.ResaisieImmatriculation;
      FormEditText ResaisieImmatriculation = ViewBindings.findChildViewById(rootView, id);
      if (ResaisieImmatriculation == null) {
        break missingId;
      }

      id = R.id.btLapiGve;
      // Each lookup searches rootView's tree. Nested views are found, so no parent-child relation
      // between btLapiGve and btLapiLayout is assumed.
      ImageView btLapiGve = ViewBindings.findChildViewById(rootView, id);
      if (btLapiGve == null) {
        break missingId;
      }

      id = R.id.btLapiLayout;
      RelativeLayout btLapiLayout = ViewBindings.findChildViewById(rootView, id);
      if (btLapiLayout == null) {
        break missingId;
      }

      // Only reached when all three views exist. The root must be a NonFocusingScrollView or the
      // cast throws.
      return new GveResaisieImmatriculationBinding((NonFocusingScrollView) rootView,
          ResaisieImmatriculation, btLapiGve, btLapiLayout);
    }
    // id names the first absent view in lookup order. For example, if only btLapiLayout is
    // missing, the first two lookups pass and btLapiLayout is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
