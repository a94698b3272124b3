/*
 * Builds a typed view binding for the gve_contrevenant_piece_identite layout, whose root is a
 * NonFocusingScrollView holding ten required widgets. The inflate overloads create the tree and
 * pass its root to bind. bind finds each id in a fixed order, then either returns a binding with
 * every field set or throws naming the first id it could not find.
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
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveContrevenantPieceIdentiteBinding implements ViewBinding {
  /**
   * Unlike the contrevenant binding, there is no second field for the scroll view; the root is
   * reachable only through getRoot.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormLink CategoriePermis;

  @NonNull
  public final FormDateStupidFormat DateDelivrancePI;

  @NonNull
  public final FormLink LieuDelivrancePILink;

  @NonNull
  public final FormEditText LieuDelivrancePIText;

  @NonNull
  public final FormLink NaturePIEnumLink;

  @NonNull
  public final FormEditText NaturePIText;

  @NonNull
  public final FormEditText Numero;

  @NonNull
  public final FormLink PaysDelivrancePI;

  @NonNull
  public final FormToggleWithNull RetentionPermisDeConduire;

  /**
   * Bound from R.id.autorite_delivrance; it is the only field here whose name differs from its
   * layout id.
   */
  @NonNull
  public final FormEditText autoriteDelivrance;

  /**
   * Private, so bind is the only way to get an instance; every widget it receives has already been
   * checked for null there.
   */
  private GveContrevenantPieceIdentiteBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormLink CategoriePermis, @NonNull FormDateStupidFormat DateDelivrancePI,
      @NonNull FormLink LieuDelivrancePILink, @NonNull FormEditText LieuDelivrancePIText,
      @NonNull FormLink NaturePIEnumLink, @NonNull FormEditText NaturePIText,
      @NonNull FormEditText Numero, @NonNull FormLink PaysDelivrancePI,
      @NonNull FormToggleWithNull RetentionPermisDeConduire,
      @NonNull FormEditText autoriteDelivrance) {
    this.rootView = rootView;
    this.CategoriePermis = CategoriePermis;
    this.DateDelivrancePI = DateDelivrancePI;
    this.LieuDelivrancePILink = LieuDelivrancePILink;
    this.LieuDelivrancePIText = LieuDelivrancePIText;
    this.NaturePIEnumLink = NaturePIEnumLink;
    this.NaturePIText = NaturePIText;
    this.Numero = Numero;
    this.PaysDelivrancePI = PaysDelivrancePI;
    this.RetentionPermisDeConduire = RetentionPermisDeConduire;
    this.autoriteDelivrance = autoriteDelivrance;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveContrevenantPieceIdentiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent so the root's layout parameters suit that container, but never attaches
   * during inflation, so the returned view is the layout's own scroll view. Attachment happens
   * afterwards through addView, and parent must then be non-null when attachToParent is true.
   */
  @NonNull
  public static GveContrevenantPieceIdentiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_contrevenant_piece_identite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all ten lookups succeed. The root itself is not looked up, only cast, so a
   * root of another class throws ClassCastException at the constructor call.
   */
  @NonNull
  public static GveContrevenantPieceIdentiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break lands after this block with id set to the lookup that failed. For example, a tree
    // lacking Numero passes the first six lookups, fails on the seventh, and autoriteDelivrance is
    // never searched.
    missingId: {
      id = R.id.CategoriePermis;
      FormLink CategoriePermis = ViewBindings.findChildViewById(rootView, id);
      if (CategoriePermis == null) {
        break missingId;
      }

      id = R.id.DateDelivrancePI;
      FormDateStupidFormat DateDelivrancePI = ViewBindings.findChildViewById(rootView, id);
      if (DateDelivrancePI == null) {
        break missingId;
      }

      id = R.id.LieuDelivrancePILink;
      FormLink LieuDelivrancePILink = ViewBindings.findChildViewById(rootView, id);
      if (LieuDelivrancePILink == null) {
        break missingId;
      }

      id = R.id.LieuDelivrancePIText;
      FormEditText LieuDelivrancePIText = ViewBindings.findChildViewById(rootView, id);
      if (LieuDelivrancePIText == null) {
        break missingId;
      }

      id = R.id.NaturePIEnumLink;
      FormLink NaturePIEnumLink = ViewBindings.findChildViewById(rootView, id);
      if (NaturePIEnumLink == null) {
        break missingId;
      }

      id = R.id.NaturePIText;
      FormEditText NaturePIText = ViewBindings.findChildViewById(rootView, id);
      if (NaturePIText == null) {
        break missingId;
      }

      id = R.id.Numero;
      FormEditText Numero = ViewBindings.findChildViewById(rootView, id);
      if (Numero == null) {
        break missingId;
      }

      id = R.id.PaysDelivrancePI;
      FormLink PaysDelivrancePI = ViewBindings.findChildViewById(rootView, id);
      if (PaysDelivrancePI == null) {
        break missingId;
      }

      id = R.id.RetentionPermisDeConduire;
      FormToggleWithNull RetentionPermisDeConduire = ViewBindings.findChildViewById(rootView, id);
      if (RetentionPermisDeConduire == null) {
        break missingId;
      }

      id = R.id.autorite_delivrance;
      FormEditText autoriteDelivrance = ViewBindings.findChildViewById(rootView, id);
      if (autoriteDelivrance == null) {
        break missingId;
      }

      return new GveContrevenantPieceIdentiteBinding((NonFocusingScrollView) rootView,
          CategoriePermis, DateDelivrancePI, LieuDelivrancePILink, LieuDelivrancePIText,
          NaturePIEnumLink, NaturePIText, Numero, PaysDelivrancePI, RetentionPermisDeConduire,
          autoriteDelivrance);
    }
    // getResourceName gives the full name of the failed id, so the message points at the view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
