/*
 * Wraps the plates_propositions layout, whose RelativeLayout root holds a FormButtonLAPI and a
 * ListView. inflate builds the view tree, optionally attaches it to a parent, then hands the root
 * to bind. bind resolves btManualSearch before plates and builds the binding only when both exist.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.widgets.FormButtonLAPI;
import com.solrelia.lsmobile.R;

public final class PlatesPropositionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.btManualSearch and resolved first, so it is the view reported when both views
   * are missing.
   */
  @NonNull
  public final FormButtonLAPI btManualSearch;

  @NonNull
  public final ListView plates;

  private PlatesPropositionsBinding(@NonNull RelativeLayout rootView,
      @NonNull FormButtonLAPI btManualSearch, @NonNull ListView plates) {
    this.rootView = rootView;
    this.btManualSearch = btManualSearch;
    this.plates = plates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatesPropositionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlatesPropositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root even when a parent is given; the
    // parent then only shapes layout parameters.
    View root = inflater.inflate(R.layout.plates_propositions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlatesPropositionsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // On a missing view, control breaks out of this block with id set to that view's id and falls
    // through to the exception below.
    missingId: {
      id = R.id.btManualSearch;
      FormButtonLAPI btManualSearch = ViewBindings.findChildViewById(rootView, id);
      if (btManualSearch == null) {
        break missingId;
      }

      id = R.id.plates;
      ListView plates = ViewBindings.findChildViewById(rootView, id);
      if (plates == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new PlatesPropositionsBinding((RelativeLayout) rootView, btManualSearch, plates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
