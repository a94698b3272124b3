/*
 * Binds the dialog_photo_prev_0_deg layout to typed fields: a bottom LinearLayout, two TextViews
 * named buttonNok and buttonOk, a message, an image preview and its RelativeLayout container, all
 * beneath a RelativeLayout root. Each inflate overload passes its freshly inflated root to bind.
 * bind searches for the six children in order and ends with a NullPointerException naming the
 * first missing one. It casts the root to RelativeLayout only once every child has been found.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class DialogPhotoPrev0DegBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout bottom;

    public final TextView buttonNok;

    public final TextView buttonOk;

    public final TextView message;

    public final ImageView preview;

    /**
     * A child lookup, distinct from the root even though both are RelativeLayout; bind finds it by
     * the preview_layout id.
     */
    public final RelativeLayout previewLayout;

    private DialogPhotoPrev0DegBinding(RelativeLayout rootView, LinearLayout bottom,
            TextView buttonNok, TextView buttonOk, TextView message, ImageView preview,
            RelativeLayout previewLayout) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.buttonNok = buttonNok;
        this.buttonOk = buttonOk;
        this.message = message;
        this.preview = preview;
        this.previewLayout = previewLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogPhotoPrev0DegBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPhotoPrev0DegBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false gives back the layout root, which bind needs; when
        // attachToParent is true the root is added afterwards and parent must not be null.
        View root = inflater.inflate(R.layout.dialog_photo_prev_0_deg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogPhotoPrev0DegBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Six lookups run from bottom to preview_layout. If message is the first missing id,
        // bottom, button_nok and button_ok are found, the block exits, and message is reported.
        missingId: {
            id = R.id.bottom;
            LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.button_nok;
            TextView buttonNok = ViewBindings.findChildViewById(rootView, id);
            if (buttonNok == null) {
                break missingId;
            }

            id = R.id.button_ok;
            TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.preview;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.preview_layout;
            RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }

            return new DialogPhotoPrev0DegBinding((RelativeLayout) rootView, bottom, buttonNok,
                    buttonOk, message, preview, previewLayout);
        }
        // A missing preview therefore produces "Missing required view with ID: " followed by the
        // package:id/preview resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
