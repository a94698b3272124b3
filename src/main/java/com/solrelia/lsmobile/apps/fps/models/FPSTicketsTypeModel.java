/*
 * Groups the values shown for one ticket type: its type code, the related fnms value and its icon.
 */
package com.solrelia.lsmobile.apps.fps.models;

import android.graphics.drawable.Drawable;

public class FPSTicketsTypeModel {
    public String ticketType;
    public String ticketTypeFnms;
    public Drawable ticketIcon;

    public FPSTicketsTypeModel(String type, String fnms, Drawable icon) {
        ticketType = type;
        ticketTypeFnms = fnms;
        ticketIcon = icon;
    }
}
