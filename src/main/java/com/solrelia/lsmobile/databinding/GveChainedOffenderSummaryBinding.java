/*
 * Binds the gve_chained_offender_summary layout, whose holder exposes only its ConstraintLayout
 * root because no child views are bound. inflate still goes through bind, which does no lookups
 * and only checks and casts the root.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

public final class GveChainedOffenderSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GveChainedOffenderSummaryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveChainedOffenderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveChainedOffenderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gve_chained_offender_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind here cannot fail for a missing child, only for a null or wrongly typed root.
    return bind(root);
  }

  @NonNull
  public static GveChainedOffenderSummaryBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself; a null view raises
    // NullPointerException with the message rootView instead of producing a holder with a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new GveChainedOffenderSummaryBinding((ConstraintLayout) rootView);
  }
}
