/*
 * Wraps the fragment_natinfs layout, whose LinearLayout root must contain an EditText with id
 * searchText. inflate builds the tree detached, adds it to the parent only when asked, and passes
 * it to bind. bind finds the EditText or throws naming the missing id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class FragmentNatinfsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchText;

  private FragmentNatinfsBinding(@NonNull LinearLayout rootView, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNatinfsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNatinfsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_natinfs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNatinfsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the error path below can name it if the lookup returns
      // null.
      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentNatinfsBinding((LinearLayout) rootView, searchText);
    }
    // Only reached through the break, when searchText was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
