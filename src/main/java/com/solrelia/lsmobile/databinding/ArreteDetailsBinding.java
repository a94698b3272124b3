/*
 * Binds the arrete_details layout, rooted at a NonFocusingScrollView, to sixteen required
 * TextViews held in final fields. Either inflate overload builds the tree and calls bind. bind
 * finds each child by id below the root, in the same order the fields are declared, and calls the
 * private constructor only when all are found. A layout missing any of these ids, or whose root is
 * another type, makes bind throw, so no caller ever gets a half-filled binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.longform.views.NonFocusingScrollView;
import com.solrelia.lsmobile.R;

public final class ArreteDetailsBinding implements ViewBinding {
  @NonNull
  private final NonFocusingScrollView rootView;

  @NonNull
  public final TextView arreteA;

  @NonNull
  public final TextView arreteB;

  @NonNull
  public final TextView arreteC;

  @NonNull
  public final TextView arreteD;

  @NonNull
  public final TextView arreteE;

  @NonNull
  public final TextView arreteF;

  @NonNull
  public final TextView arreteG;

  @NonNull
  public final TextView arreteH;

  /**
   * The textView fields run 10, 11, 12, then 5 through 9. bind looks them up in that same order,
   * which decides which id is reported if several are missing.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so instances only come from bind after every one of the sixteen lookups has
   * succeeded.
   */
  private ArreteDetailsBinding(@NonNull NonFocusingScrollView rootView, @NonNull TextView arreteA,
      @NonNull TextView arreteB, @NonNull TextView arreteC, @NonNull TextView arreteD,
      @NonNull TextView arreteE, @NonNull TextView arreteF, @NonNull TextView arreteG,
      @NonNull TextView arreteH, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.arreteA = arreteA;
    this.arreteB = arreteB;
    this.arreteC = arreteC;
    this.arreteD = arreteD;
    this.arreteE = arreteE;
    this.arreteF = arreteF;
    this.arreteG = arreteG;
    this.arreteH = arreteH;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public NonFocusingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArreteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither attached nor
    // given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArreteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attach stays false
    // so the returned view is always the layout root, and the addView below attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.arrete_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArreteDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // If arreteC is absent, the block breaks before trying arreteD onward, and the exception
      // names arreteC.
      id = R.id.arreteA;
      TextView arreteA = ViewBindings.findChildViewById(rootView, id);
      if (arreteA == null) {
        break missingId;
      }

      id = R.id.arreteB;
      TextView arreteB = ViewBindings.findChildViewById(rootView, id);
      if (arreteB == null) {
        break missingId;
      }

      id = R.id.arreteC;
      TextView arreteC = ViewBindings.findChildViewById(rootView, id);
      if (arreteC == null) {
        break missingId;
      }

      id = R.id.arreteD;
      TextView arreteD = ViewBindings.findChildViewById(rootView, id);
      if (arreteD == null) {
        break missingId;
      }

      id = R.id.arreteE;
      TextView arreteE = ViewBindings.findChildViewById(rootView, id);
      if (arreteE == null) {
        break missingId;
      }

      id = R.id.arreteF;
      TextView arreteF = ViewBindings.findChildViewById(rootView, id);
      if (arreteF == null) {
        break missingId;
      }

      id = R.id.arreteG;
      TextView arreteG = ViewBindings.findChildViewById(rootView, id);
      if (arreteG == null) {
        break missingId;
      }

      id = R.id.arreteH;
      TextView arreteH = ViewBindings.findChildViewById(rootView, id);
      if (arreteH == null) {
        break missingId;
      }

      // If textView10 and textView5 are both missing, only textView10 is reported, because it is
      // searched first.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found. The cast needs the root to be a
      // NonFocusingScrollView and fails with ClassCastException for any other root type.
      return new ArreteDetailsBinding((NonFocusingScrollView) rootView, arreteA, arreteB, arreteC,
          arreteD, arreteE, arreteF, arreteG, arreteH, textView10, textView11, textView12, textView5,
          textView6, textView7, textView8, textView9);
    }
    // Only a break lands here, with id still set to the view that was not found. getResourceName
    // turns that number into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
