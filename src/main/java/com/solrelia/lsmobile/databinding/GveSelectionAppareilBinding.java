/*
 * Wraps the inflated gve_selection_appareil layout, whose root is a NonFocusingScrollView, and
 * holds typed references to four required children: a FormLink, two FormDate widgets and a
 * FormButton. Both inflate overloads end in bind, which resolves every child once and then builds
 * the binding. Callers read the public fields, or take getRoot to place the tree. Instances come
 * only from bind, so a returned binding never holds a null view.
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
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveSelectionAppareilBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  /**
   * Assigned once in the constructor and never null, because bind throws before construction if
   * this view is absent.
   */
  @NonNull
  public final FormLink Appareils;

  @NonNull
  public final FormDate DateDerniereVerif;

  @NonNull
  public final FormDate DateLimiteValiditeDerniereVerif;

  @NonNull
  public final FormButton createAppareil;

  private GveSelectionAppareilBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink Appareils, @NonNull FormDate DateDerniereVerif,
      @NonNull FormDate DateLimiteValiditeDerniereVerif, @NonNull FormButton createAppareil) {
    this.rootView = rootView;
    this.Appareils = Appareils;
    this.DateDerniereVerif = DateDerniereVerif;
    this.DateLimiteValiditeDerniereVerif = DateLimiteValiditeDerniereVerif;
    this.createAppareil = createAppareil;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveSelectionAppareilBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveSelectionAppareilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the view
    // detached so the addView below is the only attach step.
    View root = inflater.inflate(R.layout.gve_selection_appareil, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since nothing checks it before
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveSelectionAppareilBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first absent child. For example, if Appareils is
    // found but DateDerniereVerif is not, id still equals R.id.DateDerniereVerif, the exception
    // names it, and the later lookups never run.
    missingId: {
      id = R.id.Appareils;
      FormLink Appareils = ViewBindings.findChildViewById(rootView, id);
      if (Appareils == null) {
        break missingId;
      }

      id = R.id.DateDerniereVerif;
      FormDate DateDerniereVerif = ViewBindings.findChildViewById(rootView, id);
      if (DateDerniereVerif == null) {
        break missingId;
      }

      id = R.id.DateLimiteValiditeDerniereVerif;
      FormDate DateLimiteValiditeDerniereVerif = ViewBindings.findChildViewById(rootView, id);
      if (DateLimiteValiditeDerniereVerif == null) {
        break missingId;
      }

      id = R.id.createAppareil;
      FormButton createAppareil = ViewBindings.findChildViewById(rootView, id);
      if (createAppareil == null) {
        break missingId;
      }

      // The cast requires rootView to be a NonFocusingScrollView; otherwise it throws
      // ClassCastException even after every child was found.
      return new GveSelectionAppareilBinding((NonFocusingScrollView) rootView, Appareils,
          DateDerniereVerif, DateLimiteValiditeDerniereVerif, createAppareil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
