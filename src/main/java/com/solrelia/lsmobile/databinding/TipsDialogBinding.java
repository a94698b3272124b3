/*
 * Wraps the tips_dialog layout, rooted at a RelativeLayout, and gives typed access to its
 * containers, OK button, reshow checkbox, highlight image, and title and description texts.
 * Inflation through either inflate overload ends in bind, which can also wrap an existing view.
 * bind resolves the children in a fixed nested order and returns a binding only when every lookup
 * succeeds. On the first missing child it throws with that child's resource name, and any later
 * lookups are not attempted.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Tips_dialog binding
 */
public final class TipsDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout customLayout;
    @NonNull
    public final LinearLayout infoLayout;
    /**
     * This is not a separate child: bind fills it with the root view, so it refers to the same
     * object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout layout;
    @NonNull
    public final Button tipsButtonOK;
    @NonNull
    public final CheckBox tipsCheckboxReshow;
    @NonNull
    public final ImageView tipsImageHighlight;
    @NonNull
    public final TextView tipsTextDescription;
    @NonNull
    public final TextView tipsTextTitle;

    /**
     * Private, so instances come only from bind, where each reference has been confirmed non-null.
     */
    private TipsDialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout customLayout, @NonNull LinearLayout infoLayout, @NonNull RelativeLayout layout, @NonNull Button tipsButtonOK, @NonNull CheckBox tipsCheckboxReshow, @NonNull ImageView tipsImageHighlight, @NonNull TextView tipsTextDescription, @NonNull TextView tipsTextTitle) {
        this.rootView = rootView;
        this.customLayout = customLayout;
        this.infoLayout = infoLayout;
        this.layout = layout;
        this.tipsButtonOK = tipsButtonOK;
        this.tipsCheckboxReshow = tipsCheckboxReshow;
        this.tipsImageHighlight = tipsImageHighlight;
        this.tipsTextDescription = tipsTextDescription;
        this.tipsTextTitle = tipsTextTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root RelativeLayout gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for layout params, and attach is always false.
        // The optional attach happens through addView below.
        View view = inflater.inflate(R.layout.tips_dialog, parent, false);
        // If attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TipsDialogBinding bind(@NonNull View rootView) {
        int missingId;
        // This is the first of seven lookups. A missing customLayout ends the search at once, and
        // the message names customLayout.
        RelativeLayout customLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.customLayout);
        if (customLayout == null) {
            missingId = R.id.customLayout;
        } else {
            // Checked only after customLayout was found. The order below decides which id is
            // reported when several children are absent.
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.infoLayout);
            if (infoLayout == null) {
                missingId = R.id.infoLayout;
            } else {
                // layout needs no lookup because it is the root itself. The cast means the root
                // must be a RelativeLayout for bind to proceed past this point.
                RelativeLayout layout = (RelativeLayout) rootView;
                // For example, if customLayout and infoLayout exist but tipsButtonOK does not, the
                // exception names tipsButtonOK, and the checkbox, image and texts are never
                // searched for.
                Button tipsButtonOK = (Button) ViewBindings.findChildViewById(rootView, R.id.tipsButtonOK);
                if (tipsButtonOK == null) {
                    missingId = R.id.tipsButtonOK;
                } else {
                    // Reached only when both containers and the OK button exist.
                    CheckBox tipsCheckboxReshow = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.tipsCheckboxReshow);
                    if (tipsCheckboxReshow == null) {
                        missingId = R.id.tipsCheckboxReshow;
                    } else {
                        ImageView tipsImageHighlight = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tipsImageHighlight);
                        if (tipsImageHighlight == null) {
                            missingId = R.id.tipsImageHighlight;
                        } else {
                            // The description is looked up before the title, so a layout missing
                            // both reports tipsTextDescription.
                            TextView tipsTextDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.tipsTextDescription);
                            if (tipsTextDescription == null) {
                                missingId = R.id.tipsTextDescription;
                            } else {
                                // This is the last lookup. Passing it means all seven children
                                // were found and the binding can be built.
                                TextView tipsTextTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tipsTextTitle);
                                if (tipsTextTitle == null) {
                                    missingId = R.id.tipsTextTitle;
                                } else {
                                    // The root is cast again for the rootView field, so both
                                    // rootView and layout hold the same RelativeLayout.
                                    return new TipsDialogBinding((RelativeLayout) rootView, customLayout, infoLayout, layout, tipsButtonOK, tipsCheckboxReshow, tipsImageHighlight, tipsTextDescription, tipsTextTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any of the seven ids can reach this point, always the first one that failed in the order
        // above, and it is reported by its resource name.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
