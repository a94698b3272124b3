/*
 * Binds the mce_vehicule_insurance layout, holding its scroll-view root and four form views: two
 * FormEditText fields, a FormDate and a FormToggle. Callers obtain it through inflate, which
 * builds the tree and defers to bind, or by calling bind on a root inflated elsewhere. bind either
 * returns a binding with every field set or throws naming the first id it could not resolve.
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
import com.solrelia.longform.widgets.FormToggle;
import com.solrelia.lsmobile.R;

public final class MceVehiculeInsuranceBinding implements ViewBinding {
  /**
   * Returned by getRoot; all four public widgets are descendants of this view.
   */
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final FormEditText company;

  @NonNull
  public final FormDate expirationDate;

  @NonNull
  public final FormEditText policyNumber;

  @NonNull
  public final FormToggle stickerIsPresent;

  private MceVehiculeInsuranceBinding(@NonNull NonFocusingScrollView rootView,
      @NonNull FormEditText company, @NonNull FormDate expirationDate,
      @NonNull FormEditText policyNumber, @NonNull FormToggle stickerIsPresent) {
    this.rootView = rootView;
    this.company = company;
    this.expirationDate = expirationDate;
    this.policyNumber = policyNumber;
    this.stickerIsPresent = stickerIsPresent;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MceVehiculeInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MceVehiculeInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so attachment is done only by the explicit addView below and
    // bind always gets the layout's root.
    View root = inflater.inflate(R.layout.mce_vehicule_insurance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MceVehiculeInsuranceBinding bind(@NonNull View rootView) {
    int id;
    // Checks run company, expirationDate, policyNumber, stickerIsPresent. For example, with
    // expirationDate missing the break leaves id at R.id.expirationDate and the later two are
    // never checked.
    missingId: {
      id = R.id.company;
      FormEditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.expirationDate;
      FormDate expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.policyNumber;
      FormEditText policyNumber = ViewBindings.findChildViewById(rootView, id);
      if (policyNumber == null) {
        break missingId;
      }

      id = R.id.stickerIsPresent;
      FormToggle stickerIsPresent = ViewBindings.findChildViewById(rootView, id);
      if (stickerIsPresent == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws if the root element is not a
      // NonFocusingScrollView.
      return new MceVehiculeInsuranceBinding((NonFocusingScrollView) rootView, company,
          expirationDate, policyNumber, stickerIsPresent);
    }
    // Turns the failing id into a resource name such as one ending in id/stickerIsPresent before
    // throwing, rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
