/*
 * Base class for the per-side damage pages. setupView puts the drawable from the subclass's
 * getImage into the shared fve_vehicule_damages layout, so each subclass supplies only an image
 * and a coordinate list.
 */
package com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public abstract class FVeVehiculeDamagesFragment extends BaseFragment {

    ImageView imageView;

    @Override
    protected void setupView(View rootLayout) {
        imageView = (ImageView) rootLayout.findViewById(R.id.imageView);
        imageView.setImageDrawable(getImage());
    }

    /**
     * Called from setupView, so a subclass must be able to reach its resources at that point.
     */
    public abstract Drawable getImage();

    public abstract ListWrapper getCoordList();

    @Override
    protected int getLayout() {
        return R.layout.fve_vehicule_damages;
    }
}
