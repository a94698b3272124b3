/*
 * Builds the Contrevenant screen sequence from answers already held in the GVeModelProvider
 * singleton, and reads them when initialize runs. Each addStep call appends one fragment class, so
 * the order of the calls is the order of the screens. The private predicates decide which optional
 * screens are added. When there is no contrevenant, only the first screen is added. The imputation
 * target screens need two things: a NatInf that offers a choice of imputable party, and a
 * ResponsabilitePenaleRecherchee of EMPLOYEUR or DONNEUR_ORDRES.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantAdresseFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantPieceIdentiteFragment;
import com.solrelia.lsmobile.apps.gve.steps.ImputationFragment;
import com.solrelia.lsmobile.apps.gve.steps.TargetImputationAdresseFragment;
import com.solrelia.lsmobile.apps.gve.steps.TargetImputationFragment;
import com.solrelia.lsmobile.apps.gve.steps.TargetImputationPieceIdentiteFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SubPathContrevenant extends BaseFragmentPath {

    @Override
    protected void initialize() {
        // Added first in every case; when hasContrevenant is false, none of the later steps are
        // added.
        addStep(new BaseFragmentStep(ContrevenantFragment.class));
        if (this.hasContrevenant()) {

            // The address step always follows once a contrevenant is present; the
            // identity-document step is added after it only when needID is true.
            addStep(new BaseFragmentStep(ContrevenantAdresseFragment.class));


            if (this.needID()) {
                addStep(new BaseFragmentStep(ContrevenantPieceIdentiteFragment.class));
            }


            if (this.choixImputation()) {
                addStep(new BaseFragmentStep(ImputationFragment.class));

                // Nested inside the imputation branch, so the target steps always come after
                // ImputationFragment and never appear without it.
                if (this.mustInputContrevenantImputation()) {
                    addStep(new BaseFragmentStep(TargetImputationFragment.class));
                    addStep(new BaseFragmentStep(TargetImputationAdresseFragment.class));
                    if (this.imputationNeedID()) {
                        addStep(new BaseFragmentStep(TargetImputationPieceIdentiteFragment.class));
                    }
                }
            }
        }
    }

    /**
     * Only EMPLOYEUR and DONNEUR_ORDRES return true; null, empty, PERSONNE_INTERCEPTEE,
     * TITULAIRE_CARTE_GRISE and any other value return false.
     */
    private Boolean mustInputContrevenantImputation() {

        String responsabilitePenaleRecherchee = GVeModelProvider.getInstance().getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString();

        if (responsabilitePenaleRecherchee == null || responsabilitePenaleRecherchee.isEmpty()) {
            return false;
        }

        if (responsabilitePenaleRecherchee.equals("PERSONNE_INTERCEPTEE")) {
            return false;
        }

        if (responsabilitePenaleRecherchee.equals("TITULAIRE_CARTE_GRISE")) {
            return false;
        }

        if (responsabilitePenaleRecherchee.equals("EMPLOYEUR")) {
            return true;
        }

        if (responsabilitePenaleRecherchee.equals("DONNEUR_ORDRES")) {
            return true;
        }

        return false;
    }

    /**
     * Reads Civilite from the target of imputation; any value other than SOCIETE, null included,
     * adds the target's identity-document step.
     */
    private Boolean imputationNeedID() {
        String civilite = GVeModelProvider.getInstance().getTargetOfImputation().getChildWrapper("Civilite").getString();
        if ("SOCIETE".equals(civilite)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Inverts the ContrevenantAbsent flag; an unset (null) flag counts as no contrevenant, so the
     * path stops after the first step.
     */
    private Boolean hasContrevenant() {
        Boolean result = (Boolean) GVeModelProvider.getInstance().getInfraction().getChildWrapper("ContrevenantAbsent").get();
        if (result == null) {
            return false;
        }else {
            return !result;
        }
    }

    /**
     * Same SOCIETE test, applied to the intercepted person; a null Civilite returns true.
     */
    private Boolean needID() {
        String civilite = (String) GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("Civilite").get();
        if ("SOCIETE".equals(civilite)) {
            return false;
        }else {
            return true;
        }
    }

    private Boolean choixImputation() {
        // Returns false when the provider is not instantiated or has no NatInf, so the imputation
        // screens are skipped.
        if (!GVeModelProvider.isInstantiated() || GVeModelProvider.getInstance().getNatInf() == null) {
            return false;
        }
        return GVeModelProvider.getInstance().getNatInf().isThereAChoiceForImputable();
    }
}
