/*
 * Builds the fixed step sequence for a chained offence report: offence choice, findings, an
 * optional vehicle step, extra information, photos, recap, the chained list, the combined
 * signature and generation. The vehicle step is decided once, when initialize runs, from the
 * provider's current offence code and plate field.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.lists.GVeNatInfsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsFragment;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsResumeSignature;
import com.solrelia.lsmobile.apps.gve.steps.ConstatationFragment;
import com.solrelia.lsmobile.apps.gve.steps.MifGenerationFragment;
import com.solrelia.lsmobile.apps.gve.steps.RecapitulatifFragment;
import com.solrelia.lsmobile.apps.gve.steps.RenseignementsComplementairesStep;
import com.solrelia.lsmobile.apps.gve.steps.VehicleFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;
import com.solrelia.lsmobile.apps.utils.photos.PhotoListFragment;

public class ChainedMifsPath  extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(GVeNatInfsFragment.class));
        addStep(new BaseFragmentStep(ConstatationFragment.class));
        // The vehicle step is added only when the offence involves a vehicle and the plate field
        // is enabled and non-empty.
        if(hasVehicleAndPlate())
            addStep(new BaseFragmentStep(VehicleFragment.class));
        addStep(new BaseFragmentStep(RenseignementsComplementairesStep.class));
        addStep(new BaseFragmentStep(PhotoListFragment.class));
        addStep(new BaseFragmentStep(RecapitulatifFragment.class));
        addStep(new BaseFragmentStep(ChainedMifsFragment.class));
        addStep(new BaseFragmentStep(ChainedMifsResumeSignature.class));
        addStep(new BaseFragmentStep(MifGenerationFragment.class));
    }

    /**
     * No offence code chosen yet counts as no vehicle.
     */
    private Boolean hasVehicle() {
        NatInf natInf = GVeModelProvider.getInstance().getNatInf();
        if (natInf == null)
            return false;
        return !natInf.isInfractionSansVehicule();
    }

    private Boolean hasVehicleAndPlate() {
        FieldWrapper plateWrapper = GVeModelProvider
                .getInstance().getVehicle().getChildWrapper("Immatriculation");
        return hasVehicle()
                && plateWrapper.isEnabled()
                && plateWrapper.getString() != null
                && !plateWrapper.getString().isEmpty();
    }

}
