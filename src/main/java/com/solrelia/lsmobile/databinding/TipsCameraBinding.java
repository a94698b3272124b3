/*
 * Wraps the tips_camera layout, whose root is a LinearLayout, and exposes only that root, because
 * no child views are referenced. The inflate overloads inflate the layout and pass it to bind.
 * bind checks only that the view is non-null and then casts it.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

/**
 * Tips_camera binding
 */
public final class TipsCameraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The only state is the root, so the binding's sole purpose is typed access to it through
     * getRoot.
     */
    private TipsCameraBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching, if requested, is done below.
        View view = inflater.inflate(R.layout.tips_camera, parent, false);
        // Callers passing true must also pass a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TipsCameraBinding bind(@NonNull View rootView) {
        // With no children to look up, this null check is the only validation bind performs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the view to be a LinearLayout. Any other type throws
        // ClassCastException.
        return new TipsCameraBinding((LinearLayout) rootView);
    }

}
