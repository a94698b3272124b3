/*
 * Assembles the FPS step sequence from two pieces of state: whether FPSModelProvider holds a
 * precontrol id, and the GVS config flags for optional screens. With a precontrol, a recap step
 * comes first and the data-entry steps are added only on the long path. Without one, the full
 * manual sequence is built. FPSGeneration is the last step added in both branches.
 */
package com.solrelia.lsmobile.apps.fps.paths;

import com.solrelia.lsmobile.apps.common.models.GVsConfigModel;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSAgentSignature;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSCalculation;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSGeneration;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSImmatriculation;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSPaperTickets;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSRenseignementsCompl;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSVehicle;
import com.solrelia.lsmobile.apps.fps.steps.precontrols.PrecontrolRecapFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;
import com.solrelia.lsmobile.global.Settings;

public class FPSPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        // A null config includes every optional step, because each check below treats null as
        // present.
        GVsConfigModel configModel = Settings.GVs.GVS_CONFIG.value();

        if (FPSModelProvider.getInstance().getPrecontrolId() != null) {

            addStep(new BaseFragmentStep(PrecontrolRecapFragment.class));
            // On the long precontrol path, paper tickets are never added, and the comments step
            // does not depend on isCommentPresent, unlike the manual branch.
            if (FPSModelProvider.getInstance().isPrecontrolLongPath()) {
                if (configModel == null || configModel.isImmatriculationPresent())
                    addStep(new BaseFragmentStep(FPSImmatriculation.class));
                addStep(new BaseFragmentStep(FPSVehicle.class));
                addStep(new BaseFragmentStep(FPSCalculation.class));
                addStep(new BaseFragmentStep(FPSRenseignementsCompl.class));
            }
            if (configModel == null || configModel.isAgentSignaturePresent())
                addStep(new BaseFragmentStep(FPSAgentSignature.class));
            addStep(new BaseFragmentStep(FPSGeneration.class));
        } else {
            // For example, a null config with no precontrol yields seven steps in this order:
            // Immatriculation, Vehicle, PaperTickets, Calculation, RenseignementsCompl,
            // AgentSignature, Generation.
            if (configModel == null || configModel.isImmatriculationPresent())
                addStep(new BaseFragmentStep(FPSImmatriculation.class));
            addStep(new BaseFragmentStep(FPSVehicle.class));
            if (configModel == null || configModel.isPaperTicketsPresent())
                addStep(new BaseFragmentStep(FPSPaperTickets.class));
            addStep(new BaseFragmentStep(FPSCalculation.class));
            if (configModel == null || configModel.isCommentPresent())
                addStep(new BaseFragmentStep(FPSRenseignementsCompl.class));
            if (configModel == null || configModel.isAgentSignaturePresent())
                addStep(new BaseFragmentStep(FPSAgentSignature.class));
            addStep(new BaseFragmentStep(FPSGeneration.class));
        }
    }

}
