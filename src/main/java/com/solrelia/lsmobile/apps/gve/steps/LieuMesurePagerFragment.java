/*
 * Reuses the LieuInfractionPagerFragment pager for the alcoolemie measurement location. It swaps
 * in the screening pager adapter, the measurement wrapper as the emplacement and its own title.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.LieuDepistagePagerAdapter;
import com.solrelia.lsmobile.apps.common.adapters.LieuInfractionPagerAdapter;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class LieuMesurePagerFragment extends LieuInfractionPagerFragment {

    @Override
    protected LieuInfractionPagerAdapter getPagerAdapter() {
        // The child fragment manager keeps the pages nested inside this fragment.
        return new LieuDepistagePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ModelWrapper getEmplacementWrapper() {
        // Gives the inherited pager logic the alcoolemie measurement location wrapper instead of
        // the infraction emplacement.
        return GVeModelProvider.getInstance().getAlcoolemieLieuMesure();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_lieu_mesure);
    }

}
