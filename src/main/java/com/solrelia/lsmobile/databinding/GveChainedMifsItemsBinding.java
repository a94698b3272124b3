/*
 * Gives typed fields for the gve_chained_mifs_items layout: a title TextView and three ImageViews,
 * chainedMifsNoSigned, chainedMifsSigned and chainedMifsTrash, all under a LinearLayout root. Each
 * inflate call creates a fresh view tree and a new holder for it, so holders are never shared
 * between inflated copies. bind finds the four children in order and refuses to build a holder if
 * any of them is missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveChainedMifsItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chainedMifsItemsTitle;

  @NonNull
  public final ImageView chainedMifsNoSigned;

  @NonNull
  public final ImageView chainedMifsSigned;

  @NonNull
  public final ImageView chainedMifsTrash;

  private GveChainedMifsItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chainedMifsItemsTitle, @NonNull ImageView chainedMifsNoSigned,
      @NonNull ImageView chainedMifsSigned, @NonNull ImageView chainedMifsTrash) {
    this.rootView = rootView;
    this.chainedMifsItemsTitle = chainedMifsItemsTitle;
    this.chainedMifsNoSigned = chainedMifsNoSigned;
    this.chainedMifsSigned = chainedMifsSigned;
    this.chainedMifsTrash = chainedMifsTrash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveChainedMifsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveChainedMifsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true; the explicit addView below does
    // the attaching, before bind runs.
    View root = inflater.inflate(R.layout.gve_chained_mifs_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveChainedMifsItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All four ids must resolve; the three ImageViews are each required, not just the one a caller
    // may show.
    missingId: {
      id = R.id.chained_mifs_items_title;
      TextView chainedMifsItemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsItemsTitle == null) {
        break missingId;
      }

      id = R.id.chained_mifs_no_signed;
      ImageView chainedMifsNoSigned = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsNoSigned == null) {
        break missingId;
      }

      id = R.id.chained_mifs_signed;
      ImageView chainedMifsSigned = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsSigned == null) {
        break missingId;
      }

      // This is the last lookup: if only the trash icon is missing, three lookups succeed first
      // and id stays R.id.chained_mifs_trash for the message.
      id = R.id.chained_mifs_trash;
      ImageView chainedMifsTrash = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsTrash == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException after
      // the four lookups.
      return new GveChainedMifsItemsBinding((LinearLayout) rootView, chainedMifsItemsTitle,
          chainedMifsNoSigned, chainedMifsSigned, chainedMifsTrash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
