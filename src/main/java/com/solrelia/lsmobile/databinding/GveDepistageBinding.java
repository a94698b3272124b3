/*
 * Binds R.layout.gve_depistage, exposing a date field, two drop-downs, a text field, a FormLink
 * and a FormButton from under a NonFocusingScrollView root. inflate creates the view tree and
 * hands it to bind. bind checks the six ids one after another and returns a binding whose fields
 * are all non-null. If any id is missing, it throws a NullPointerException naming the first one
 * not found.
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
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveDepistageBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate DateRequisition;

  @NonNull
  public final FormDropDown Motif;

  @NonNull
  public final FormDropDown NatureInfractionPrealable;

  @NonNull
  public final FormEditText NumeroRequisition;

  @NonNull
  public final FormLink ReferenceOPJ;

  @NonNull
  public final FormButton createOPJ;

  /**
   * Stores the looked-up views unchanged. It is private, so only bind can call it, and only after
   * its checks pass.
   */
  private GveDepistageBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormDate DateRequisition, @NonNull FormDropDown Motif,
      @NonNull FormDropDown NatureInfractionPrealable, @NonNull FormEditText NumeroRequisition,
      @NonNull FormLink ReferenceOPJ, @NonNull FormButton createOPJ) {
    this.rootView = rootView;
    this.DateRequisition = DateRequisition;
    this.Motif = Motif;
    this.NatureInfractionPrealable = NatureInfractionPrealable;
    this.NumeroRequisition = NumeroRequisition;
    this.ReferenceOPJ = ReferenceOPJ;
    this.createOPJ = createOPJ;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GveDepistageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to supply layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveDepistageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which bind then casts.
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.gve_depistage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveDepistageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the id being searched, and the
    // remaining lookups are skipped. Only the return inside the block avoids the throw below.
    missingId: {
      id = R.id.DateRequisition;
      FormDate DateRequisition = ViewBindings.findChildViewById(rootView, id);
      if (DateRequisition == null) {
        break missingId;
      }

      id = R.id.Motif;
      FormDropDown Motif = ViewBindings.findChildViewById(rootView, id);
      if (Motif == null) {
        break missingId;
      }

      id = R.id.NatureInfractionPrealable;
      FormDropDown NatureInfractionPrealable = ViewBindings.findChildViewById(rootView, id);
      if (NatureInfractionPrealable == null) {
        break missingId;
      }

      id = R.id.NumeroRequisition;
      FormEditText NumeroRequisition = ViewBindings.findChildViewById(rootView, id);
      if (NumeroRequisition == null) {
        break missingId;
      }

      id = R.id.ReferenceOPJ;
      FormLink ReferenceOPJ = ViewBindings.findChildViewById(rootView, id);
      if (ReferenceOPJ == null) {
        break missingId;
      }

      id = R.id.createOPJ;
      FormButton createOPJ = ViewBindings.findChildViewById(rootView, id);
      if (createOPJ == null) {
        break missingId;
      }

      // All six views are non-null here. rootView must be a NonFocusingScrollView, because the
      // layout root is cast without a check.
      return new GveDepistageBinding((NonFocusingScrollView) rootView, DateRequisition, Motif,
          NatureInfractionPrealable, NumeroRequisition, ReferenceOPJ, createOPJ);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
