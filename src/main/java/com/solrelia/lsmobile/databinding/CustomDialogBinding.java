/*
 * Binds the custom_dialog layout, a RelativeLayout containing a close image, a LinearLayout, a
 * separator view and a title text, to final fields. The two inflate methods funnel into bind, and
 * bind may also wrap a root inflated elsewhere. bind finds the four children in turn, throws a
 * NullPointerException with the first absent view's resource name, and casts the root to
 * RelativeLayout without a check.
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

public final class CustomDialogBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView dialogClose;

    public final LinearLayout dialogFragment;

    /**
     * Typed only as View, so any view class carrying the dialog_separator id satisfies the lookup.
     */
    public final View dialogSeparator;

    public final TextView fragmentTitle;

    private CustomDialogBinding(RelativeLayout rootView, ImageView dialogClose,
            LinearLayout dialogFragment, View dialogSeparator, TextView fragmentTitle) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.dialogFragment = dialogFragment;
        this.dialogSeparator = dialogSeparator;
        this.fragmentTitle = fragmentTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CustomDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attach false, inflate returns the layout root rather than the parent, which is why
        // attachment is done separately; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.custom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomDialogBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // With dialog_fragment missing, dialog_close is found, the second check breaks out, and
        // the error names dialog_fragment; the two later ids are never searched.
        missingId: {
            id = R.id.dialog_close;
            ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
            if (dialogClose == null) {
                break missingId;
            }

            id = R.id.dialog_fragment;
            LinearLayout dialogFragment = ViewBindings.findChildViewById(rootView, id);
            if (dialogFragment == null) {
                break missingId;
            }

            id = R.id.dialog_separator;
            View dialogSeparator = ViewBindings.findChildViewById(rootView, id);
            if (dialogSeparator == null) {
                break missingId;
            }

            id = R.id.fragment_title;
            TextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentTitle == null) {
                break missingId;
            }

            return new CustomDialogBinding((RelativeLayout) rootView, dialogClose, dialogFragment,
                    dialogSeparator, fragmentTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
