/*
 * Wraps the widget_sync layout, whose root is a RelativeLayout, and keeps typed references to an
 * error text, an icon image and a title text. Both inflate overloads inflate and then hand the
 * view to bind, and bind also wraps views inflated elsewhere. bind searches for error, then icon,
 * then title, and returns a binding only if all three are present. It throws on the first absent
 * one, naming its id.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Widget_sync binding
 */
public final class WidgetSyncBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView error;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    /**
     * Private, so each instance comes from bind with all three children confirmed.
     */
    private WidgetSyncBinding(@NonNull RelativeLayout rootView, @NonNull TextView error, @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.error = error;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for layout params only, and attach is always false.
        // Any attaching is done below.
        View view = inflater.inflate(R.layout.widget_sync, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WidgetSyncBinding bind(@NonNull View rootView) {
        int missingId;
        // This is the first lookup. If error is missing, icon and title are not checked, and the
        // message names error.
        TextView error = (TextView) ViewBindings.findChildViewById(rootView, R.id.error);
        if (error == null) {
            missingId = R.id.error;
        } else {
            // Only searched once error exists. A layout with error but no icon reports icon even
            // if title is also missing.
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                missingId = R.id.icon;
            } else {
                // This is the final check. For example, error and icon present but title absent
                // throws naming title.
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title == null) {
                    missingId = R.id.title;
                } else {
                    // The root must be a RelativeLayout, because it is cast before it is stored.
                    return new WidgetSyncBinding((RelativeLayout) rootView, error, icon, title);
                }
            }
        }
        // The id of whichever lookup failed first, error, icon or title, is turned into its
        // resource name for the exception.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
