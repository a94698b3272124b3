/*
 * Binds the gve_chained_mifs ConstraintLayout: two buttons, a RecyclerView with its title, two
 * text views and a Guideline become final public fields. Callers either inflate the layout through
 * one of the two inflate overloads or pass an already inflated view to bind; both paths end in
 * bind, which checks the seven ids in the order the fields are declared. The holder only keeps
 * references and adds no state of its own, so any change made through a field acts directly on the
 * views in the hierarchy.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveChainedMifsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNewChainedMif;

  @NonNull
  public final Button btnSignChainedMifs;

  @NonNull
  public final RecyclerView chainedMifsRecyclerView;

  @NonNull
  public final TextView chainedMifsRecyclerViewTitle;

  @NonNull
  public final TextView chainedMifsTextInfo;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView titleChainedMifs;

  private GveChainedMifsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNewChainedMif, @NonNull Button btnSignChainedMifs,
      @NonNull RecyclerView chainedMifsRecyclerView,
      @NonNull TextView chainedMifsRecyclerViewTitle, @NonNull TextView chainedMifsTextInfo,
      @NonNull Guideline guideline, @NonNull TextView titleChainedMifs) {
    this.rootView = rootView;
    this.btnNewChainedMif = btnNewChainedMif;
    this.btnSignChainedMifs = btnSignChainedMifs;
    this.chainedMifsRecyclerView = chainedMifsRecyclerView;
    this.chainedMifsRecyclerViewTitle = chainedMifsRecyclerViewTitle;
    this.chainedMifsTextInfo = chainedMifsTextInfo;
    this.guideline = guideline;
    this.titleChainedMifs = titleChainedMifs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveChainedMifsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveChainedMifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching, when asked for, is done by the
    // addView below before bind runs.
    View root = inflater.inflate(R.layout.gve_chained_mifs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveChainedMifsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in sequence; a break from any of them leaves id at the failing entry, so,
    // for example, a layout lacking the RecyclerView stops after two successful lookups with id
    // equal to R.id.chained_mifs_recyclerView.
    missingId: {
      id = R.id.btn_new_chained_mif;
      Button btnNewChainedMif = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChainedMif == null) {
        break missingId;
      }

      id = R.id.btn_sign_chained_mifs;
      Button btnSignChainedMifs = ViewBindings.findChildViewById(rootView, id);
      if (btnSignChainedMifs == null) {
        break missingId;
      }

      id = R.id.chained_mifs_recyclerView;
      // The result is typed by the variable it is assigned to, so a view with this id that is not
      // a RecyclerView throws ClassCastException instead of taking the missing-id path.
      RecyclerView chainedMifsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsRecyclerView == null) {
        break missingId;
      }

      id = R.id.chained_mifs_recyclerView_title;
      TextView chainedMifsRecyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsRecyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.chained_mifs_text_info;
      TextView chainedMifsTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsTextInfo == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The Guideline is looked up and required like any other child, so removing it from the
      // layout makes bind throw even though no other field depends on it.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.title_chained_mifs;
      TextView titleChainedMifs = ViewBindings.findChildViewById(rootView, id);
      if (titleChainedMifs == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a ConstraintLayout; the remaining
      // arguments follow the constructor's parameter order.
      return new GveChainedMifsBinding((ConstraintLayout) rootView, btnNewChainedMif,
          btnSignChainedMifs, chainedMifsRecyclerView, chainedMifsRecyclerViewTitle,
          chainedMifsTextInfo, guideline, titleChainedMifs);
    }
    // The message uses the full resource name instead of the numeric id, for example one ending in
    // id/chained_mifs_recyclerView, so the log shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
