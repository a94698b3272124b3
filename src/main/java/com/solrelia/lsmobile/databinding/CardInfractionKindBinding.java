/*
 * Wraps the card_infraction_kind layout, a CardView holding one image and one text view, and
 * exposes both children plus the card itself as fields. Inflation goes through bind, which looks
 * up image1 and then text1 and throws a NullPointerException naming the first one absent.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class CardInfractionKindBinding implements ViewBinding {
    private final CardView rootView;

    /**
     * Refers to the same object as the root; bind obtains it by casting rather than by searching.
     */
    public final CardView cardView;

    public final ImageView image1;

    public final TextView text1;

    private CardInfractionKindBinding(CardView rootView, CardView cardView, ImageView image1,
            TextView text1) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.image1 = image1;
        this.text1 = text1;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static CardInfractionKindBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardInfractionKindBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the card itself; the optional addView afterwards
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.card_infraction_kind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardInfractionKindBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a CardView fails with a
            // ClassCastException before image1 or text1 is checked.
            CardView cardView = (CardView) rootView;

            id = R.id.image1;
            ImageView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            return new CardInfractionKindBinding((CardView) rootView, cardView, image1, text1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
