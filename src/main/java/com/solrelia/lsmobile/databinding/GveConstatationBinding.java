/*
 * Binds the gve_constatation layout, rooted in a NonFocusingScrollView, to five form widgets: a
 * FormDateTime, a FormLink, two FormToggleWithNull and a FormButton. The static inflate overloads
 * build the view tree and delegate to bind, which locates each child once and passes them all to
 * the private constructor. A binding therefore exists only when all five views were found.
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
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveConstatationBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Field names keep the capitalised ids of the layout, so Horodate and Operateur match
   * R.id.Horodate and R.id.Operateur exactly; renaming an id in the layout means changing both the
   * field and its lookup in bind.
   */
  @NonNull
  public final FormDateTime Horodate;

  @NonNull
  public final FormLink Operateur;

  /**
   * ShowOperateur and isVideoVerbalisation share the FormToggleWithNull type but are distinct
   * views, looked up under separate ids.
   */
  @NonNull
  public final FormToggleWithNull ShowOperateur;

  @NonNull
  public final FormButton createOperateur;

  @NonNull
  public final FormToggleWithNull isVideoVerbalisation;

  private GveConstatationBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDateTime Horodate, @NonNull FormLink Operateur,
      @NonNull FormToggleWithNull ShowOperateur, @NonNull FormButton createOperateur,
      @NonNull FormToggleWithNull isVideoVerbalisation) {
    this.rootView = rootView;
    this.Horodate = Horodate;
    this.Operateur = Operateur;
    this.ShowOperateur = ShowOperateur;
    this.createOperateur = createOperateur;
    this.isVideoVerbalisation = isVideoVerbalisation;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveConstatationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveConstatationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the scroll view itself, which bind needs to
    // cast; attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.gve_constatation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveConstatationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step stores the id before the lookup, so a break leaves id pointing at the first absent
    // view, and later views are not searched.
    missingId: {
      id = R.id.Horodate;
      FormDateTime Horodate = ViewBindings.findChildViewById(rootView, id);
      if (Horodate == null) {
        break missingId;
      }

      id = R.id.Operateur;
      FormLink Operateur = ViewBindings.findChildViewById(rootView, id);
      if (Operateur == null) {
        break missingId;
      }

      id = R.id.ShowOperateur;
      FormToggleWithNull ShowOperateur = ViewBindings.findChildViewById(rootView, id);
      if (ShowOperateur == null) {
        break missingId;
      }

      id = R.id.createOperateur;
      FormButton createOperateur = ViewBindings.findChildViewById(rootView, id);
      if (createOperateur == null) {
        break missingId;
      }

      id = R.id.isVideoVerbalisation;
      FormToggleWithNull isVideoVerbalisation = ViewBindings.findChildViewById(rootView, id);
      if (isVideoVerbalisation == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a NonFocusingScrollView.
      return new GveConstatationBinding((NonFocusingScrollView) rootView, Horodate, Operateur,
          ShowOperateur, createOperateur, isVideoVerbalisation);
    }
    // For example, if createOperateur is absent, id still holds R.id.createOperateur and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
