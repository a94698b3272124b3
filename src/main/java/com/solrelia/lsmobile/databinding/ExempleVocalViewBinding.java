/*
 * Binds the exemple_vocal_view layout, whose root is a RelativeLayout, to two typed children:
 * testVocal of the app's LSVocalTextView type and textTest, an AppCompatTextView. Both inflate
 * overloads inflate the layout and call bind. bind looks up testVocal first and then textTest, and
 * builds the binding only if both are present; otherwise it throws and names the first one
 * missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.view.vocalview.LSVocalTextView;

public final class ExempleVocalViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LSVocalTextView testVocal;

  @NonNull
  public final AppCompatTextView textTest;

  private ExempleVocalViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LSVocalTextView testVocal, @NonNull AppCompatTextView textTest) {
    this.rootView = rootView;
    this.testVocal = testVocal;
    this.textTest = textTest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExempleVocalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExempleVocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the explicit addView attaches the view and throws if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.exemple_vocal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExempleVocalViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.test_vocal;
      // Checked before text_test, so if both views are absent the error names test_vocal.
      LSVocalTextView testVocal = ViewBindings.findChildViewById(rootView, id);
      if (testVocal == null) {
        break missingId;
      }

      id = R.id.text_test;
      // Reached only after testVocal was found; a view of another class under this id throws
      // ClassCastException on assignment.
      AppCompatTextView textTest = ViewBindings.findChildViewById(rootView, id);
      if (textTest == null) {
        break missingId;
      }

      // Both children are present; the root must still be a RelativeLayout for this cast to
      // succeed.
      return new ExempleVocalViewBinding((RelativeLayout) rootView, testVocal, textTest);
    }
    // id holds whichever of the two lookups failed, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
