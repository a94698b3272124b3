/*
 * Holds typed references to the gve_chained_mifs_dialog layout: a LinearLayout placeholder, cancel
 * and send buttons, a RecyclerView and a title TextView under a ConstraintLayout root. inflate
 * builds the view tree, optionally adds it to a parent and passes it to bind. bind resolves the
 * five children in declaration order and either returns a complete holder or throws a
 * NullPointerException naming the first id it could not find. getRoot returns the same root view
 * that bind received.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveChainedMifsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chainedMifPlaceHolder;

  @NonNull
  public final Button chainedMifsCancellation;

  @NonNull
  public final RecyclerView chainedMifsDialogRecyclerview;

  @NonNull
  public final Button sendMif;

  @NonNull
  public final TextView tvChainedMifTitle;

  private GveChainedMifsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chainedMifPlaceHolder, @NonNull Button chainedMifsCancellation,
      @NonNull RecyclerView chainedMifsDialogRecyclerview, @NonNull Button sendMif,
      @NonNull TextView tvChainedMifTitle) {
    this.rootView = rootView;
    this.chainedMifPlaceHolder = chainedMifPlaceHolder;
    this.chainedMifsCancellation = chainedMifsCancellation;
    this.chainedMifsDialogRecyclerview = chainedMifsDialogRecyclerview;
    this.sendMif = sendMif;
    this.tvChainedMifTitle = tvChainedMifTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveChainedMifsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller adds it wherever it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveChainedMifsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach is always false here so that adding to the
    // parent stays the explicit step below.
    View root = inflater.inflate(R.layout.gve_chained_mifs_dialog, parent, false);
    // Attaching happens before bind, so if bind then throws, the view has already been added to
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveChainedMifsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups run in declaration order and the first miss ends the block, so only one
      // missing id is reported even when several are absent.
      id = R.id.chained_mif_place_holder;
      LinearLayout chainedMifPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifPlaceHolder == null) {
        break missingId;
      }

      id = R.id.chained_mifs_cancellation;
      Button chainedMifsCancellation = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsCancellation == null) {
        break missingId;
      }

      id = R.id.chained_mifs_dialog_recyclerview;
      RecyclerView chainedMifsDialogRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsDialogRecyclerview == null) {
        break missingId;
      }

      id = R.id.send_mif;
      Button sendMif = ViewBindings.findChildViewById(rootView, id);
      if (sendMif == null) {
        break missingId;
      }

      id = R.id.tv_chained_mif_title;
      TextView tvChainedMifTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChainedMifTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the field order; the
      // root and all five children are non-null by this point.
      return new GveChainedMifsDialogBinding((ConstraintLayout) rootView, chainedMifPlaceHolder,
          chainedMifsCancellation, chainedMifsDialogRecyclerview, sendMif, tvChainedMifTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
