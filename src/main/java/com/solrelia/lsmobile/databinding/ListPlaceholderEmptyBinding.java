/*
 * Inflates or wraps the list_placeholder_empty layout and exposes its RelativeLayout root, an
 * image view and a text view. Both inflate overloads pass the root to bind. bind resolves the two
 * children by id and creates the binding only when both are found.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ListPlaceholderEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ListPlaceholderEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPlaceholderEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout parameters are not matched
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPlaceholderEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call so the inflater does not attach the view, and
    // attachment below happens only on request. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_placeholder_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPlaceholderEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // image is looked up first, so if both children are absent the exception names image rather
    // than text.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; a different type throws
      // ClassCastException from this cast.
      return new ListPlaceholderEmptyBinding((RelativeLayout) rootView, image, text);
    }
    // For a missing text view, the message reads "Missing required view with ID:
    // com.solrelia.lsmobile:id/text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
