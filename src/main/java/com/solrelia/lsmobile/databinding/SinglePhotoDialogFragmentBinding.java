/*
 * Wraps the single_photo_dialog_fragment layout, whose root is a LinearLayout. It keeps typed
 * references to a TextView, a delete Button and a RecyclerView. Both inflate overloads delegate to
 * bind after inflating, and bind also accepts a view the caller already has. bind checks the three
 * children in field order and returns a binding only when all three are found. On the first miss
 * it stops and throws, naming that child's id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Single_photo_dialog_fragment binding
 */
public final class SinglePhotoDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView chainedTest;
    @NonNull
    public final Button singlePhotoDelete;
    @NonNull
    public final RecyclerView singlePhotoDialogRecyclerview;

    /**
     * Private, so all three children and the root are guaranteed present by the time an instance
     * exists.
     */
    private SinglePhotoDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView chainedTest, @NonNull Button singlePhotoDelete, @NonNull RecyclerView singlePhotoDialogRecyclerview) {
        this.rootView = rootView;
        this.chainedTest = chainedTest;
        this.singlePhotoDelete = singlePhotoDelete;
        this.singlePhotoDialogRecyclerview = singlePhotoDialogRecyclerview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SinglePhotoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SinglePhotoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given the parent for layout params only and is always told not to
        // attach.
        View view = inflater.inflate(R.layout.single_photo_dialog_fragment, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SinglePhotoDialogFragmentBinding bind(@NonNull View rootView) {
        int missingId;
        // This is the first lookup. If chainedTest is missing, the delete button and the
        // RecyclerView are not searched for, and the message names chainedTest.
        TextView chainedTest = (TextView) ViewBindings.findChildViewById(rootView, R.id.chainedTest);
        if (chainedTest == null) {
            missingId = R.id.chainedTest;
        } else {
            // Only reached once chainedTest has been found. The id here is single_photo_delete,
            // even though the field is named singlePhotoDelete.
            Button singlePhotoDelete = (Button) ViewBindings.findChildViewById(rootView, R.id.single_photo_delete);
            if (singlePhotoDelete == null) {
                missingId = R.id.single_photo_delete;
            } else {
                // This is the last check. For example, a layout with chainedTest and the delete
                // button but no RecyclerView throws naming single_photo_dialog_recyclerview.
                RecyclerView singlePhotoDialogRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.single_photo_dialog_recyclerview);
                if (singlePhotoDialogRecyclerview == null) {
                    missingId = R.id.single_photo_dialog_recyclerview;
                } else {
                    // The root is cast to LinearLayout, so bind fails with ClassCastException if
                    // the given view is some other type.
                    return new SinglePhotoDialogFragmentBinding((LinearLayout) rootView, chainedTest, singlePhotoDelete, singlePhotoDialogRecyclerview);
                }
            }
        }
        // The resource name of whichever of the three lookups failed first goes into the exception
        // message.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
