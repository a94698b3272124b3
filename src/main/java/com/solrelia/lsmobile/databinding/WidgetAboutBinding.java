/*
 * Binds the widget_about layout, rooted at a LinearLayout, and holds typed references to two
 * TextViews, error and title. The inflate overloads inflate the layout and then call bind, which
 * callers can also use on a view they already have. bind finds error first and title second and
 * returns a binding only when both exist. Otherwise it throws and names the first one missing.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Widget_about binding
 */
public final class WidgetAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView error;
    @NonNull
    public final TextView title;

    /**
     * Private, so a binding exists only after bind has found both text views.
     */
    private WidgetAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView error, @NonNull TextView title) {
        this.rootView = rootView;
        this.error = error;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params while attach stays false, and attaching is handled
        // just below.
        View view = inflater.inflate(R.layout.widget_about, parent, false);
        // If attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetAboutBinding bind(@NonNull View rootView) {
        int missingId;
        // error is checked before title. When both are absent, the exception names error and title
        // is not searched for.
        TextView error = (TextView) ViewBindings.findChildViewById(rootView, R.id.error);
        if (error == null) {
            missingId = R.id.error;
        } else {
            // Reached only after error was found. For example, a layout with error but no title
            // throws naming title.
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                missingId = R.id.title;
            } else {
                // The root is cast to LinearLayout, so a view of any other type fails with
                // ClassCastException here.
                return new WidgetAboutBinding((LinearLayout) rootView, error, title);
            }
        }
        // The failing id, either error or title, is converted to its resource name for the
        // message.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
