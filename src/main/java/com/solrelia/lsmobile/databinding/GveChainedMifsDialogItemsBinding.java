/*
 * Binds the gve_chained_mifs_dialog_items layout, a LinearLayout root with a single title
 * TextView, through the same inflate-then-bind path as the other holders. With one lookup and one
 * field, bind either returns the holder or throws when that lookup finds nothing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class GveChainedMifsDialogItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chainedMifsDialogItemsTitle;

  private GveChainedMifsDialogItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chainedMifsDialogItemsTitle) {
    this.rootView = rootView;
    this.chainedMifsDialogItemsTitle = chainedMifsDialogItemsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveChainedMifsDialogItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveChainedMifsDialogItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; when attachToParent is set, the addView below adds the root before
    // bind checks its child.
    View root = inflater.inflate(R.layout.gve_chained_mifs_dialog_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GveChainedMifsDialogItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup needs the id chained_mifs__dialog_items_title, with two underscores; a layout
      // that spells it with one underscore has no view with this id and fails here.
      id = R.id.chained_mifs__dialog_items_title;
      TextView chainedMifsDialogItemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chainedMifsDialogItemsTitle == null) {
        break missingId;
      }

      // With a single child, reaching this line means the title was found; the cast then requires
      // the root to be a LinearLayout.
      return new GveChainedMifsDialogItemsBinding((LinearLayout) rootView,
          chainedMifsDialogItemsTitle);
    }
    // Only the title can be missing, so the message always ends with the resource name of
    // chained_mifs__dialog_items_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
