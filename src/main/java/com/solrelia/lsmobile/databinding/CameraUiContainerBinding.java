/*
 * Binds the camera_ui_container layout to typed fields for its text view, two floating buttons, a
 * focus area view and a text frame. The inflate overloads create the view hierarchy and hand it to
 * bind, and bind alone is used when the hierarchy already exists. Each required child is searched
 * for by id in a fixed sequence, and the first absent one ends the search with a
 * NullPointerException naming its resource. The root is cast to ConstraintLayout with no check.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrelia.lsmobile.R;

public final class CameraUiContainerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView cameraTextView;

    public final ConstraintLayout cameraUiContainer;

    public final FloatingActionButton floatingRetryButton;

    public final FloatingActionButton floatingScanButton;

    public final View focusArea;

    public final FrameLayout frameText;

    private CameraUiContainerBinding(ConstraintLayout rootView, TextView cameraTextView,
            ConstraintLayout cameraUiContainer, FloatingActionButton floatingRetryButton,
            FloatingActionButton floatingScanButton, View focusArea, FrameLayout frameText) {
        this.rootView = rootView;
        this.cameraTextView = cameraTextView;
        this.cameraUiContainer = cameraUiContainer;
        this.floatingRetryButton = floatingRetryButton;
        this.floatingScanButton = floatingScanButton;
        this.focusArea = focusArea;
        this.frameText = frameText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CameraUiContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CameraUiContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The attach flag stays false during inflation so the returned view is the layout root and
        // not the parent. Attaching is done afterwards with addView, which needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.camera_ui_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraUiContainerBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Because id is assigned before every search, its value after a break is exactly the
        // failing id. For example, if only frame_text is absent, the four earlier lookups succeed
        // and frame_text is reported.
        missingId: {
            id = R.id.camera_text_view;
            TextView cameraTextView = ViewBindings.findChildViewById(rootView, id);
            if (cameraTextView == null) {
                break missingId;
            }

            // cameraUiContainer is the root view itself and so cannot be missing, which is why it
            // is taken by cast instead of by a search.
            ConstraintLayout cameraUiContainer = (ConstraintLayout) rootView;

            id = R.id.floating_retry_button;
            FloatingActionButton floatingRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingRetryButton == null) {
                break missingId;
            }

            id = R.id.floating_scan_button;
            FloatingActionButton floatingScanButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingScanButton == null) {
                break missingId;
            }

            id = R.id.focus_area;
            View focusArea = ViewBindings.findChildViewById(rootView, id);
            if (focusArea == null) {
                break missingId;
            }

            id = R.id.frame_text;
            FrameLayout frameText = ViewBindings.findChildViewById(rootView, id);
            if (frameText == null) {
                break missingId;
            }

            return new CameraUiContainerBinding((ConstraintLayout) rootView, cameraTextView,
                    cameraUiContainer, floatingRetryButton, floatingScanButton, focusArea,
                    frameText);
        }
        // getResourceName yields the package:id/entry form, so the message reads like "Missing
        // required view with ID: <package>:id/focus_area".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
