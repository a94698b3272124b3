/*
 * Front-side damage page for the damages pager. It supplies only the drawable that the base class
 * displays, and its coordinate list is null.
 */
package com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments;

import android.graphics.drawable.Drawable;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;

public class FVeVehiculeFrontSideDamagesFragment extends FVeVehiculeDamagesFragment {

    @Override
    public Drawable getImage() {
        return getResources().getDrawable(R.drawable.ic_favorites);
    }

    @Override
    public ListWrapper getCoordList() {
        return null;
    }
}
