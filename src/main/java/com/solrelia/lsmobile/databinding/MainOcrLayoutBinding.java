/*
 * Binds main_ocr_layout, a LinearLayoutCompat root that must contain a ProgressBar with ID
 * ocr_loader. inflate creates the tree detached, adds it to the parent when asked, then calls
 * bind. bind throws a NullPointerException if the progress bar is not found.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class MainOcrLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ProgressBar ocrLoader;

  private MainOcrLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ProgressBar ocrLoader) {
    this.rootView = rootView;
    this.ocrLoader = ocrLoader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MainOcrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainOcrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; an attachToParent of true requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.main_ocr_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainOcrLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the failure path can name it.
      id = R.id.ocr_loader;
      ProgressBar ocrLoader = ViewBindings.findChildViewById(rootView, id);
      if (ocrLoader == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat throws ClassCastException if bind received a view of
      // another class.
      return new MainOcrLayoutBinding((LinearLayoutCompat) rootView, ocrLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
