/*
 * Gives typed access to the create_arrete form layout, whose root is a NonFocusingScrollView
 * holding a FormDate, a FormEditText, a FormDropDown and a FormButton. The inflate methods produce
 * the hierarchy and pass it to bind, which resolves the four form widgets by id in declaration
 * order. A missing widget stops resolution with a NullPointerException naming its resource;
 * otherwise the holder is returned.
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

public final class CreateArreteBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormDate Date;

  @NonNull
  public final FormEditText Identifiant;

  @NonNull
  public final FormDropDown Type;

  @NonNull
  public final FormButton saveToDb;

  private CreateArreteBinding(@NonNull NonFocusingScrollView rootView, @NonNull FormDate Date,
      @NonNull FormEditText Identifiant, @NonNull FormDropDown Type,
      @NonNull FormButton saveToDb) {
    this.rootView = rootView;
    this.Date = Date;
    this.Identifiant = Identifiant;
    this.Type = Type;
    this.saveToDb = saveToDb;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateArreteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateArreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the scroll view root itself; addView afterwards attaches
    // it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.create_arrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateArreteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Date is tried first and saveToDb last. If only saveToDb is missing, three lookups succeed
    // before the block exits with R.id.saveToDb held in id.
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

      id = R.id.saveToDb;
      FormButton saveToDb = ViewBindings.findChildViewById(rootView, id);
      if (saveToDb == null) {
        break missingId;
      }

      // The root is cast only here, after all four widgets were found, so a root of another type
      // surfaces as a ClassCastException only when no id is missing.
      return new CreateArreteBinding((NonFocusingScrollView) rootView, Date, Identifiant, Type,
          saveToDb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
