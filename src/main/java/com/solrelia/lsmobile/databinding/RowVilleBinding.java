/*
 * Binds the row_ville layout and keeps typed references to its two TextViews, text1 and text2.
 * Inflation through either inflate overload finishes in bind, and bind can also wrap a view the
 * caller inflated. bind looks up the children in a fixed order and returns a binding only when
 * both exist. Otherwise it throws and names the first child that is missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Row_ville binding
 */
public final class RowVilleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;

    /**
     * Private, so every instance comes from bind with both text views already found.
     */
    private RowVilleBinding(@NonNull FrameLayout rootView, @NonNull TextView text1, @NonNull TextView text2) {
        this.rootView = rootView;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowVilleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowVilleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attaching is deferred to the addView call below.
        View view = inflater.inflate(R.layout.row_ville, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RowVilleBinding bind(@NonNull View rootView) {
        int missingId;
        // text1 is checked before text2. If neither is present, the exception names only text1,
        // and text2 is never looked up.
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
        if (text1 == null) {
            missingId = R.id.text1;
        } else {
            // Reached only when text1 exists. For example, a layout that has text1 but no text2
            // ends with missingId set to text2's id and throws naming it.
            TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text2);
            if (text2 == null) {
                missingId = R.id.text2;
            } else {
                // The cast means the root view must be a FrameLayout, or ClassCastException is
                // thrown.
                return new RowVilleBinding((FrameLayout) rootView, text1, text2);
            }
        }
        // The failed id is converted to a resource name for the message. Either text1 or text2 can
        // be the one reported.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
