/*
 * Binds the lsmobile_version_release_fragment layout: a LinearLayout root with two text views, a
 * button-row container and three buttons (next, no, yes). inflate produces the view tree and hands
 * it to bind. bind looks up the six children in a fixed order and constructs the binding only if
 * every lookup succeeds. A missing child stops the checks at that point and raises a
 * NullPointerException carrying that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class LsmobileVersionReleaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView releaseInformations;

  /**
   * Looked up under its own ID. The three buttons are searched from the root independently, so
   * binding succeeds whether or not they sit inside this container.
   */
  @NonNull
  public final LinearLayout versionReleaseLayoutButton;

  @NonNull
  public final Button versionReleaseNextButton;

  @NonNull
  public final Button versionReleaseNoButton;

  @NonNull
  public final TextView versionReleaseQuestion;

  @NonNull
  public final Button versionReleaseYesButton;

  private LsmobileVersionReleaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView releaseInformations, @NonNull LinearLayout versionReleaseLayoutButton,
      @NonNull Button versionReleaseNextButton, @NonNull Button versionReleaseNoButton,
      @NonNull TextView versionReleaseQuestion, @NonNull Button versionReleaseYesButton) {
    this.rootView = rootView;
    this.releaseInformations = releaseInformations;
    this.versionReleaseLayoutButton = versionReleaseLayoutButton;
    this.versionReleaseNextButton = versionReleaseNextButton;
    this.versionReleaseNoButton = versionReleaseNoButton;
    this.versionReleaseQuestion = versionReleaseQuestion;
    this.versionReleaseYesButton = versionReleaseYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LsmobileVersionReleaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LsmobileVersionReleaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is a separate step below. A true
    // attachToParent with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.lsmobile_version_release_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LsmobileVersionReleaseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is release_informations, version_release_layout_button, next, no, question,
    // yes. If both the no button and the question are missing, id is left at
    // R.id.version_release_no_button and only that name is reported.
    missingId: {
      id = R.id.release_informations;
      TextView releaseInformations = ViewBindings.findChildViewById(rootView, id);
      if (releaseInformations == null) {
        break missingId;
      }

      id = R.id.version_release_layout_button;
      LinearLayout versionReleaseLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (versionReleaseLayoutButton == null) {
        break missingId;
      }

      id = R.id.version_release_next_button;
      Button versionReleaseNextButton = ViewBindings.findChildViewById(rootView, id);
      if (versionReleaseNextButton == null) {
        break missingId;
      }

      id = R.id.version_release_no_button;
      Button versionReleaseNoButton = ViewBindings.findChildViewById(rootView, id);
      if (versionReleaseNoButton == null) {
        break missingId;
      }

      id = R.id.version_release_question;
      TextView versionReleaseQuestion = ViewBindings.findChildViewById(rootView, id);
      if (versionReleaseQuestion == null) {
        break missingId;
      }

      id = R.id.version_release_yes_button;
      Button versionReleaseYesButton = ViewBindings.findChildViewById(rootView, id);
      if (versionReleaseYesButton == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A wrongly typed root with a missing
      // child therefore reports the missing ID rather than a ClassCastException.
      return new LsmobileVersionReleaseFragmentBinding((LinearLayout) rootView, releaseInformations,
          versionReleaseLayoutButton, versionReleaseNextButton, versionReleaseNoButton,
          versionReleaseQuestion, versionReleaseYesButton);
    }
    // Converts the int ID held in id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
