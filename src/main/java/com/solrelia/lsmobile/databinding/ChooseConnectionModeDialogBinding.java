/*
 * Holds the views of the choose_connection_mode_dialog layout: a close image and three mode
 * buttons inside a RelativeLayout root. Callers either inflate the layout with one of the two
 * inflate methods, both of which finish in bind, or pass an existing root to bind. bind checks the
 * four children in order and reports only the first missing one, as a NullPointerException
 * carrying its resource name. The root is cast without a check.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class ChooseConnectionModeDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView buttonClose;

    public final Button buttonModeLoginPassword;

    public final Button buttonModeNfc;

    public final Button buttonModeSdCard;

    private ChooseConnectionModeDialogBinding(RelativeLayout rootView, ImageView buttonClose,
            Button buttonModeLoginPassword, Button buttonModeNfc, Button buttonModeSdCard) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonModeLoginPassword = buttonModeLoginPassword;
        this.buttonModeNfc = buttonModeNfc;
        this.buttonModeSdCard = buttonModeSdCard;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ChooseConnectionModeDialogBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so the caller is
        // responsible for placing getRoot() in a hierarchy.
        return inflate(inflater, null, false);
    }

    public static ChooseConnectionModeDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is fixed to false so that the view handed to bind is the layout root; with
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.choose_connection_mode_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChooseConnectionModeDialogBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // If buttonModeLoginPassword and buttonModeSdCard are both absent, the block exits at the
        // second lookup and only buttonModeLoginPassword appears in the error.
        missingId: {
            id = R.id.buttonClose;
            ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.buttonModeLoginPassword;
            Button buttonModeLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (buttonModeLoginPassword == null) {
                break missingId;
            }

            id = R.id.buttonModeNfc;
            Button buttonModeNfc = ViewBindings.findChildViewById(rootView, id);
            if (buttonModeNfc == null) {
                break missingId;
            }

            id = R.id.buttonModeSdCard;
            Button buttonModeSdCard = ViewBindings.findChildViewById(rootView, id);
            if (buttonModeSdCard == null) {
                break missingId;
            }

            return new ChooseConnectionModeDialogBinding((RelativeLayout) rootView, buttonClose,
                    buttonModeLoginPassword, buttonModeNfc, buttonModeSdCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
