/*
 * Vertical, vertically centred LinearLayout that inflates its layout into itself and fills two
 * text views with a title and an interruption cause.
 */
package com.solrelia.lsmobile.apps.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;

public class AboutWidget extends LinearLayout {

    // constructor
    public AboutWidget(Context context, String title, String interruptionCause) {
        // No attribute set is passed, so the widget is configured only from code.
        super(context, null);

        View v;

        final LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true the returned view is this widget, so the lookups below search its
        // inflated children.
        v = li.inflate(R.layout.widget_about, this, true);

        ((TextView)v.findViewById(R.id.title)).setText(title);

        ((TextView)v.findViewById(R.id.error)).setText(interruptionCause);
    }
}
