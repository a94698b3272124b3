/*
 * Binds the gve_lieu_mesure_pk layout, whose NonFocusingScrollView root holds commune and road
 * links, a kilometre marker input and a sensCirculation input, but no sameAsLieuMesure toggle.
 * Either inflate overload inflates the layout and then calls bind, and bind may also be given an
 * existing root. bind finds all four views before building the instance, so its final fields are
 * set once and never null.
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
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveLieuMesurePkBinding implements ViewBinding {
  /**
   * Private field exposed through getRoot, typed as the scroll view that bind cast it to.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink Commune;

  @NonNull
  public final FormLink libelleVoie;

  @NonNull
  public final FormEditText repereKilometrique;

  @NonNull
  public final FormEditText sensCirculation;

  private GveLieuMesurePkBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink Commune, @NonNull FormLink libelleVoie,
      @NonNull FormEditText repereKilometrique, @NonNull FormEditText sensCirculation) {
    this.rootView = rootView;
    this.Commune = Commune;
    this.libelleVoie = libelleVoie;
    this.repereKilometrique = repereKilometrique;
    this.sensCirculation = sensCirculation;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveLieuMesurePkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, so the root has no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveLieuMesurePkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done here by hand so that bind gets the layout
    // root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.gve_lieu_mesure_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveLieuMesurePkBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be named in the exception.
    int id;
    // id is set before each search, so after a break it names the missing view; for example, if
    // repereKilometrique is absent, Commune and libelleVoie were found, id is
    // R.id.repereKilometrique and sensCirculation is skipped.
    missingId: {
      id = R.id.Commune;
      FormLink Commune = ViewBindings.findChildViewById(rootView, id);
      if (Commune == null) {
        break missingId;
      }

      id = R.id.libelleVoie;
      FormLink libelleVoie = ViewBindings.findChildViewById(rootView, id);
      if (libelleVoie == null) {
        break missingId;
      }

      id = R.id.repereKilometrique;
      FormEditText repereKilometrique = ViewBindings.findChildViewById(rootView, id);
      if (repereKilometrique == null) {
        break missingId;
      }

      id = R.id.sensCirculation;
      FormEditText sensCirculation = ViewBindings.findChildViewById(rootView, id);
      if (sensCirculation == null) {
        break missingId;
      }

      // Built only when all four views exist; the cast needs the root to be a
      // NonFocusingScrollView, otherwise ClassCastException is thrown.
      return new GveLieuMesurePkBinding((NonFocusingScrollView) rootView, Commune, libelleVoie,
          repereKilometrique, sensCirculation);
    }
    // getResourceName makes the failed id readable, so the NullPointerException names the exact
    // view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
