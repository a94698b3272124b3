/*
 * Plain holder for a separator's icon, title and type.
 */
package com.solrelia.lsmobile.apps.fps.models;

import android.graphics.drawable.Drawable;

public class FPSTicketSeparatorModel {
    public Drawable icon;
    public String title;
    public String type;
}
