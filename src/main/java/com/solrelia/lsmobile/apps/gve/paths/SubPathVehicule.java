/*
 * Builds the vehicle path from the infraction in GVeModelProvider. The vehicle screen is always
 * added; the registration screen is added unless the VehiculeOptionel flag is true.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ImmatriculationFragment;
import com.solrelia.lsmobile.apps.gve.steps.VehicleFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SubPathVehicule extends BaseFragmentPath {

    @Override
    protected void initialize() {

        addStep(new BaseFragmentStep(VehicleFragment.class));
        if (!this.isVehiculeOptionelAbsent()) {
            addStep(new BaseFragmentStep(ImmatriculationFragment.class));
        }
    }


    /**
     * Returns the VehiculeOptionel flag unchanged, with null treated as false, so an unset flag
     * keeps the ImmatriculationFragment step.
     */
    private Boolean isVehiculeOptionelAbsent() {

        Boolean vehiculeOptionnelAbsent = (Boolean) GVeModelProvider.getInstance().getInfraction().getChildWrapper("VehiculeOptionel").get();

        if (vehiculeOptionnelAbsent == null) {
            return false;
        }
        return vehiculeOptionnelAbsent;
    }

}
