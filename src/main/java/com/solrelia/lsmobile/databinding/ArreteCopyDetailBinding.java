/*
 * Binds the arrete_copy_detail layout, a ConstraintLayout root with seventeen required TextViews,
 * to one object holding a final reference to each. Both inflate overloads produce the view tree
 * and call bind, which resolves the children one id at a time under the root and only then calls
 * the private constructor with all of them. By name, the views form eight title/text pairs plus
 * one detail title. Any absent id, or a root of another type, ends bind with an exception instead
 * of a partial binding.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ArreteCopyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arretMotsClefsText;

  @NonNull
  public final TextView arreteDateText;

  @NonNull
  public final TextView arreteDateTitle;

  @NonNull
  public final TextView arreteDescriptionText;

  @NonNull
  public final TextView arreteDescriptionTitle;

  @NonNull
  public final TextView arreteDetailTitle;

  @NonNull
  public final TextView arreteMotsClefsTitle;

  @NonNull
  public final TextView arreteNatinfConcerneText;

  @NonNull
  public final TextView arreteNatinfConcerneTitle;

  @NonNull
  public final TextView arreteReferenceText;

  @NonNull
  public final TextView arreteReferenceTitle;

  @NonNull
  public final TextView arreteResumeText;

  @NonNull
  public final TextView arreteResumeTitle;

  @NonNull
  public final TextView arreteStatutText;

  @NonNull
  public final TextView arreteStatutTitle;

  @NonNull
  public final TextView arreteTypeText;

  @NonNull
  public final TextView arreteTypeTitle;

  /**
   * The constructor is private and only stores its arguments, so every instance comes from bind,
   * which has already checked that all seventeen views are present.
   */
  private ArreteCopyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arretMotsClefsText, @NonNull TextView arreteDateText,
      @NonNull TextView arreteDateTitle, @NonNull TextView arreteDescriptionText,
      @NonNull TextView arreteDescriptionTitle, @NonNull TextView arreteDetailTitle,
      @NonNull TextView arreteMotsClefsTitle, @NonNull TextView arreteNatinfConcerneText,
      @NonNull TextView arreteNatinfConcerneTitle, @NonNull TextView arreteReferenceText,
      @NonNull TextView arreteReferenceTitle, @NonNull TextView arreteResumeText,
      @NonNull TextView arreteResumeTitle, @NonNull TextView arreteStatutText,
      @NonNull TextView arreteStatutTitle, @NonNull TextView arreteTypeText,
      @NonNull TextView arreteTypeTitle) {
    this.rootView = rootView;
    this.arretMotsClefsText = arretMotsClefsText;
    this.arreteDateText = arreteDateText;
    this.arreteDateTitle = arreteDateTitle;
    this.arreteDescriptionText = arreteDescriptionText;
    this.arreteDescriptionTitle = arreteDescriptionTitle;
    this.arreteDetailTitle = arreteDetailTitle;
    this.arreteMotsClefsTitle = arreteMotsClefsTitle;
    this.arreteNatinfConcerneText = arreteNatinfConcerneText;
    this.arreteNatinfConcerneTitle = arreteNatinfConcerneTitle;
    this.arreteReferenceText = arreteReferenceText;
    this.arreteReferenceTitle = arreteReferenceTitle;
    this.arreteResumeText = arreteResumeText;
    this.arreteResumeTitle = arreteResumeTitle;
    this.arreteStatutText = arreteStatutText;
    this.arreteStatutTitle = arreteStatutTitle;
    this.arreteTypeText = arreteTypeText;
    this.arreteTypeTitle = arreteTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArreteCopyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: no parent, no attaching, and no parent
    // layout params applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArreteCopyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the root pick up layout params suited
    // to that parent while staying detached. addView then attaches it only on request, and bind
    // always gets the layout root itself, never the parent.
    View root = inflater.inflate(R.layout.arrete_copy_detail, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArreteCopyDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The order of these lookups, each done with ViewBindings.findChildViewById under rootView,
      // fixes which id is reported. The first absent view in this sequence wins, so with both
      // arrete_date_title and arrete_type_text missing, the message names arrete_date_title.
      id = R.id.arret_mots_clefs_text;
      TextView arretMotsClefsText = ViewBindings.findChildViewById(rootView, id);
      if (arretMotsClefsText == null) {
        break missingId;
      }

      id = R.id.arrete_date_text;
      TextView arreteDateText = ViewBindings.findChildViewById(rootView, id);
      if (arreteDateText == null) {
        break missingId;
      }

      id = R.id.arrete_date_title;
      TextView arreteDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteDateTitle == null) {
        break missingId;
      }

      id = R.id.arrete_description_text;
      TextView arreteDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (arreteDescriptionText == null) {
        break missingId;
      }

      id = R.id.arrete_description_title;
      TextView arreteDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteDescriptionTitle == null) {
        break missingId;
      }

      // Each step overwrites id before searching, so at any break id names exactly the view whose
      // lookup just returned null, never an earlier one that was found.
      id = R.id.arrete_detail_title;
      TextView arreteDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteDetailTitle == null) {
        break missingId;
      }

      id = R.id.arrete_mots_clefs_title;
      TextView arreteMotsClefsTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteMotsClefsTitle == null) {
        break missingId;
      }

      id = R.id.arrete_natinf_concerne_text;
      TextView arreteNatinfConcerneText = ViewBindings.findChildViewById(rootView, id);
      if (arreteNatinfConcerneText == null) {
        break missingId;
      }

      id = R.id.arrete_natinf_concerne_title;
      TextView arreteNatinfConcerneTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteNatinfConcerneTitle == null) {
        break missingId;
      }

      id = R.id.arrete_reference_text;
      TextView arreteReferenceText = ViewBindings.findChildViewById(rootView, id);
      if (arreteReferenceText == null) {
        break missingId;
      }

      id = R.id.arrete_reference_title;
      TextView arreteReferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteReferenceTitle == null) {
        break missingId;
      }

      id = R.id.arrete_resume_text;
      TextView arreteResumeText = ViewBindings.findChildViewById(rootView, id);
      if (arreteResumeText == null) {
        break missingId;
      }

      id = R.id.arrete_resume_title;
      TextView arreteResumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteResumeTitle == null) {
        break missingId;
      }

      id = R.id.arrete_statut_text;
      TextView arreteStatutText = ViewBindings.findChildViewById(rootView, id);
      if (arreteStatutText == null) {
        break missingId;
      }

      id = R.id.arrete_statut_title;
      TextView arreteStatutTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteStatutTitle == null) {
        break missingId;
      }

      id = R.id.arrete_type_text;
      TextView arreteTypeText = ViewBindings.findChildViewById(rootView, id);
      if (arreteTypeText == null) {
        break missingId;
      }

      // This is the last lookup. A layout missing only arrete_type_title fails after sixteen
      // successful searches and still builds no binding.
      id = R.id.arrete_type_title;
      TextView arreteTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (arreteTypeTitle == null) {
        break missingId;
      }

      // Control reaches this return only after all seventeen lookups succeeded. The cast requires
      // the root to be a ConstraintLayout and throws ClassCastException otherwise.
      return new ArreteCopyDetailBinding((ConstraintLayout) rootView, arretMotsClefsText,
          arreteDateText, arreteDateTitle, arreteDescriptionText, arreteDescriptionTitle,
          arreteDetailTitle, arreteMotsClefsTitle, arreteNatinfConcerneText,
          arreteNatinfConcerneTitle, arreteReferenceText, arreteReferenceTitle, arreteResumeText,
          arreteResumeTitle, arreteStatutText, arreteStatutTitle, arreteTypeText, arreteTypeTitle);
    }
    // Only a break gets here. getResourceName turns the numeric id into its package:type/entry
    // name, so the message shows, for example, an id/arrete_resume_text entry rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
