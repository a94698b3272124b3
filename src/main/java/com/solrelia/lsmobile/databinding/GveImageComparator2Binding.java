/*
 * Binds R.layout.gve_image_comparator_2, whose root is a LinearLayout, and exposes seven child
 * views. These mix plain Android widgets (EditText, Gallery, ImageView, TextView) with FormLink
 * fields. The inflate overloads build the view tree and hand it to bind. bind resolves each id in
 * turn and builds the binding only once all seven are present; otherwise it throws with the first
 * missing resource name.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public final class GveImageComparator2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText Immatriculation;

  @NonNull
  public final FormLink PaysImmatriculation;

  /**
   * Field names are camel-cased from the ids, so galleryRif is bound from R.id.gallery_rif and
   * noImgText from R.id.no_img_text.
   */
  @NonNull
  public final Gallery galleryRif;

  @NonNull
  public final FormLink genre;

  @NonNull
  public final ImageView imageViewWait;

  @NonNull
  public final FormLink marque;

  @NonNull
  public final TextView noImgText;

  private GveImageComparator2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText Immatriculation, @NonNull FormLink PaysImmatriculation,
      @NonNull Gallery galleryRif, @NonNull FormLink genre, @NonNull ImageView imageViewWait,
      @NonNull FormLink marque, @NonNull TextView noImgText) {
    this.rootView = rootView;
    this.Immatriculation = Immatriculation;
    this.PaysImmatriculation = PaysImmatriculation;
    this.galleryRif = galleryRif;
    this.genre = genre;
    this.imageViewWait = imageViewWait;
    this.marque = marque;
    this.noImgText = noImgText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GveImageComparator2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GveImageComparator2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The LinearLayout root is inflated unattached, with parent used only as a source of layout
    // params. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.gve_image_comparator_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is shared by both inflate paths and by callers who already hold a view.
    return bind(root);
  }

  @NonNull
  public static GveImageComparator2Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break carries it to the error path.
    // If imageViewWait and noImgText were both missing, the checks stop at imageViewWait, and that
    // is the name reported.
    missingId: {
      id = R.id.Immatriculation;
      EditText Immatriculation = ViewBindings.findChildViewById(rootView, id);
      if (Immatriculation == null) {
        break missingId;
      }

      id = R.id.PaysImmatriculation;
      FormLink PaysImmatriculation = ViewBindings.findChildViewById(rootView, id);
      if (PaysImmatriculation == null) {
        break missingId;
      }

      id = R.id.gallery_rif;
      Gallery galleryRif = ViewBindings.findChildViewById(rootView, id);
      if (galleryRif == null) {
        break missingId;
      }

      id = R.id.genre;
      FormLink genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.imageViewWait;
      ImageView imageViewWait = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWait == null) {
        break missingId;
      }

      id = R.id.marque;
      FormLink marque = ViewBindings.findChildViewById(rootView, id);
      if (marque == null) {
        break missingId;
      }

      id = R.id.no_img_text;
      TextView noImgText = ViewBindings.findChildViewById(rootView, id);
      if (noImgText == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root type. getRoot then returns the root
      // already typed, so callers need no cast.
      return new GveImageComparator2Binding((LinearLayout) rootView, Immatriculation,
          PaysImmatriculation, galleryRif, genre, imageViewWait, marque, noImgText);
    }
    // getResourceName yields the full package:type/entry name, which is appended to the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
