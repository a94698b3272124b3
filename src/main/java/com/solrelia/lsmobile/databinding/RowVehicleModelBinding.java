/*
 * Holds the inflated row_vehicle_model layout together with a typed reference to its text1
 * TextView. The inflate overloads read the layout from resources and then delegate to bind, and
 * callers with an existing view can call bind directly. bind either returns a complete binding or
 * throws when text1 is absent.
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
 * Row_vehicle_model binding
 */
public final class RowVehicleModelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView text1;

    /**
     * Only bind calls this constructor, so text1 is never null in a constructed binding.
     */
    private RowVehicleModelBinding(@NonNull FrameLayout rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowVehicleModelBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach, so the root gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowVehicleModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is always false. Attaching happens below through
        // addView, and only when the caller asked for it.
        View view = inflater.inflate(R.layout.row_vehicle_model, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call fails, so callers must pair
            // true with a real parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RowVehicleModelBinding bind(@NonNull View rootView) {
        int missingId;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
        if (text1 == null) {
            missingId = R.id.text1;
        } else {
            // Requires the root view to be a FrameLayout, because it is cast before it is stored
            // as the binding's root.
            return new RowVehicleModelBinding((FrameLayout) rootView, text1);
        }
        // Only a missing text1 leads here, and its resource name is put into the
        // NullPointerException message.
        String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

}
