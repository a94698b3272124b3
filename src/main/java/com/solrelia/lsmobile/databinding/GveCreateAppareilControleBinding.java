/*
 * Binds the layout R.layout.gve_create_appareil_controle, holding its scroll-view root plus two
 * FormDate fields, three FormEditText fields and one FormButton. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each widget by id in a fixed order and builds
 * the binding only once all six are found. Otherwise it throws an exception naming the missing id.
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
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;

public final class GveCreateAppareilControleBinding implements ViewBinding {
  /**
   * Typed as NonFocusingScrollView so getRoot can narrow the ViewBinding return type, and callers
   * get the scroll view without casting.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate DateDerniereVerif;

  @NonNull
  public final FormDate DateLimiteValiditeDerniereVerif;

  @NonNull
  public final FormEditText MarqueAppareil;

  @NonNull
  public final FormEditText NumeroSerie;

  @NonNull
  public final FormEditText TypeAppareil;

  @NonNull
  public final FormButton saveToDb;

  private GveCreateAppareilControleBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDate DateDerniereVerif,
      @NonNull FormDate DateLimiteValiditeDerniereVerif, @NonNull FormEditText MarqueAppareil,
      @NonNull FormEditText NumeroSerie, @NonNull FormEditText TypeAppareil,
      @NonNull FormButton saveToDb) {
    this.rootView = rootView;
    this.DateDerniereVerif = DateDerniereVerif;
    this.DateLimiteValiditeDerniereVerif = DateLimiteValiditeDerniereVerif;
    this.MarqueAppareil = MarqueAppareil;
    this.NumeroSerie = NumeroSerie;
    this.TypeAppareil = TypeAppareil;
    this.saveToDb = saveToDb;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveCreateAppareilControleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attachment. The caller is then responsible
    // for placing getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveCreateAppareilControleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_create_appareil_controle, parent, false);
    // Attachment is done here rather than by the inflater, so the view is added to parent before
    // bind checks it. With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveCreateAppareilControleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id first and breaks on a null lookup, so the code after the block
    // always sees the id that failed. For example, a layout lacking only NumeroSerie passes the
    // first three checks and exits with id equal to R.id.NumeroSerie.
    missingId: {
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

      id = R.id.MarqueAppareil;
      FormEditText MarqueAppareil = ViewBindings.findChildViewById(rootView, id);
      if (MarqueAppareil == null) {
        break missingId;
      }

      id = R.id.NumeroSerie;
      FormEditText NumeroSerie = ViewBindings.findChildViewById(rootView, id);
      if (NumeroSerie == null) {
        break missingId;
      }

      id = R.id.TypeAppareil;
      FormEditText TypeAppareil = ViewBindings.findChildViewById(rootView, id);
      if (TypeAppareil == null) {
        break missingId;
      }

      id = R.id.saveToDb;
      FormButton saveToDb = ViewBindings.findChildViewById(rootView, id);
      if (saveToDb == null) {
        break missingId;
      }

      return new GveCreateAppareilControleBinding((NonFocusingScrollView) rootView,
          DateDerniereVerif, DateLimiteValiditeDerniereVerif, MarqueAppareil, NumeroSerie,
          TypeAppareil, saveToDb);
    }
    // The numeric id is turned into its resource name for the message. The exception thrown is a
    // NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
