/*
 * Holds typed references to the views of the fragment_edit_arrete layout (a date field, an
 * identifier field, a type dropdown and the editToDb button) so callers can use them without
 * looking them up again. Either inflate overload builds the view tree and passes it to bind. bind
 * can also wrap a tree inflated elsewhere. It finds each required child by id and builds the
 * binding only when all four are present; otherwise it throws, naming the first missing id.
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

public final class FragmentEditArreteBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate Date;

  @NonNull
  public final FormEditText Identifiant;

  @NonNull
  public final FormDropDown Type;

  @NonNull
  public final FormButton editToDb;

  private FragmentEditArreteBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormDate Date,
      @NonNull FormEditText Identifiant, @NonNull FormDropDown Type,
      @NonNull FormButton editToDb) {
    this.rootView = rootView;
    this.Date = Date;
    this.Identifiant = Identifiant;
    this.Type = Type;
    this.editToDb = editToDb;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditArreteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditArreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, so the root's layout parameters are
    // built for that parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_arrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditArreteBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null the break
    // leaves id holding that view's id, and the first missing view in Date, Identifiant, Type,
    // editToDb order is the one reported.
    missingId: {
      id = R.id.Date;
      FormDate Date = ViewBindings.findChildViewById(rootView, id);
      if (Date == null) {
        break missingId;
      }

      id = R.id.Identifiant;
      FormEditText Identifiant = ViewBindings.findChildViewById(rootView, id);
      if (Identifiant == null) {
        break missingId;
      }

      id = R.id.Type;
      FormDropDown Type = ViewBindings.findChildViewById(rootView, id);
      if (Type == null) {
        break missingId;
      }

      id = R.id.editToDb;
      FormButton editToDb = ViewBindings.findChildViewById(rootView, id);
      if (editToDb == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NonFocusingScrollView; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentEditArreteBinding((NonFocusingScrollView) rootView, Date, Identifiant,
          Type, editToDb);
    }
    // The label and this local share the name missingId without clashing, because Java keeps
    // labels apart from variable names. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
