/*
 * Builds the step sequence for creating an offence report, choosing steps from the provider's
 * current state each time initialize runs. A report tied to a RIF id takes the RIF route and
 * nothing else. Otherwise the speed, parking or general route picks the opening steps and, by
 * offence type, the measurement sub-path. Location, decree, offender, extra information, validity,
 * plate re-entry, photos and recap follow. Signature and generation steps close the path unless
 * the chained signature setting is on. As a side effect, that setting is cleared whenever the
 * chained list is empty.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.lists.GVeNatInfsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.AgentSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.ArreteFragment;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsFragment;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsResumeSignature;
import com.solrelia.lsmobile.apps.gve.steps.ConstatationFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.ImmatriculationWithTitleVerbalisationFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPagerFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuMesurePagerFragment;
import com.solrelia.lsmobile.apps.gve.steps.MIFInvalidStep;
import com.solrelia.lsmobile.apps.gve.steps.MifGenerationFragment;
import com.solrelia.lsmobile.apps.gve.steps.RecapitulatifFragment;
import com.solrelia.lsmobile.apps.gve.steps.RenseignementsComplementairesStep;
import com.solrelia.lsmobile.apps.gve.steps.ResaisieImmatriculation;
import com.solrelia.lsmobile.apps.gve.steps.TicketsCheckingFragment;
import com.solrelia.lsmobile.apps.gve.steps.VehicleFragment;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsImagesAndVehicleFragment;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsMIFGenFragment;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsRecapFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;
import com.solrelia.lsmobile.apps.utils.photos.PhotoListFragment;
import com.solrelia.lsmobile.global.Settings;

public class CreationPath extends BaseFragmentPath {

    /**
     * Offence type read during initialize; only the general route assigns it.
     */
    private String typeInfraction;

    @Override
    protected void initialize() {
        // A RIF id sends the build to the RIF route and skips every step below.
        if(GVeModelProvider.getInstance().getMyRIFId() != null) {
            initializeForRIF();
        } else {
            // On the speed route the measurement comes first, before the offence choice.
            if(isPathVitesse()) {
                addStep(new SubPathMesureVitesseOnly());

                addStep(new BaseFragmentStep(GVeNatInfsFragment.class));
                addStep(new BaseFragmentStep(ConstatationFragment.class));
                addStep(new SubPathVehicule());
            } else if(isPathStationnement()) {
                // On the parking route with the parking service on, the ticket check comes before
                // plate entry.
                if (Settings.GVe.HAS_PARKING_SERVICE.value(false)) {
                    addStep(new BaseFragmentStep(TicketsCheckingFragment.class));
                }
                addStep(new BaseFragmentStep(ImmatriculationWithTitleVerbalisationFragment.class));
                addStep(new BaseFragmentStep(GVeNatInfsFragment.class));
                addStep(new BaseFragmentStep(ConstatationFragment.class));
                addStep(new BaseFragmentStep(VehicleFragment.class));
            } else {
                addStep(new BaseFragmentStep(GVeNatInfsFragment.class));
                addStep(new BaseFragmentStep(ConstatationFragment.class));
                if(hasVehicle()) {
                    // On the general route, tickets are checked only when the parking service is
                    // on and checkTicket accepts the offence code.
                    if (Settings.GVe.HAS_PARKING_SERVICE.value(false) && checkTicket()) {
                        addStep(new BaseFragmentStep(TicketsCheckingFragment.class));
                    }
                    addStep(new SubPathVehicule());
                }
                // At most one measurement sub-path is added, chosen by the type code; any other
                // code adds none.
                typeInfraction = getTypeInfraction();
                if("SCG".equals(typeInfraction))
                    addStep(new SubPathMesureSurcharge());
                if("VIT".equals(typeInfraction))
                    addStep(new SubPathMesureVitesse());
                if("ALC".equals(typeInfraction))
                    addStep(new SubPathMesureAlcoolemie());
                if("POL".equals(typeInfraction))
                    addStep(new SubPathMesurePollution());
                if("BRU".equals(typeInfraction))
                    addStep(new SubPathMesureBruit());
            }

            addStep(new BaseFragmentStep(LieuInfractionPagerFragment.class));
            if(needLieuDepistage())
                addStep(new BaseFragmentStep(LieuMesurePagerFragment.class));
            addStep(new BaseFragmentStep(ArreteFragment.class));
            // Offender steps are added when there is no vehicle, or when the vehicle was
            // intercepted, with an unset flag counting as intercepted.
            if(!hasVehicle() ||  hasVehicle() && vehiculeIntercepte())
                addStep(new SubPathContrevenant());
            addStep(new BaseFragmentStep(RenseignementsComplementairesStep.class));
            // A report needs a non-empty plate on a vehicle offence or an offender present; if it
            // has neither, the invalid-report step is inserted.
            if(!isMIFValid())
                addStep(new BaseFragmentStep(MIFInvalidStep.class));
            if(hasVehicleAndPlate())
                addStep(new BaseFragmentStep(ResaisieImmatriculation.class));
            addStep(new BaseFragmentStep(PhotoListFragment.class));

            addStep(new BaseFragmentStep(RecapitulatifFragment.class));

            // The chained list is offered only when an offender is present, the route is not the
            // speed one and the setting is enabled.
            if (hasContrevenant() && !isPathVitesse() && Settings.GVe.ENABLE_CHAINED_MIFS.value()) {
                addStep(new BaseFragmentStep(ChainedMifsFragment.class));
            }

            // Clearing the flag here means the check below reads false whenever the chained list
            // is empty, so the normal signature steps are added.
            if (!isChainedMifs()) {
                Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
            }

            // With the chained signature on, no signature or generation step is added here.
            if (!(Settings.GVe.CHAINED_MIFS_SIGNATURE.value())) {
                if (!isChainedMifs()) {
                    // The offender signs only if present and either there is no vehicle or the
                    // vehicle was intercepted.
                    if ((!hasVehicle() || hasVehicle() && vehiculeIntercepte()) && hasContrevenant())
                        addStep(new BaseFragmentStep(ContrevenantSignatureFragment.class));
                    addStep(new BaseFragmentStep(AgentSignatureFragment.class));
                    addStep(new BaseFragmentStep(MifGenerationFragment.class));
                } else {
                    addStep(new BaseFragmentStep(ChainedMifsResumeSignature.class));
                    addStep(new BaseFragmentStep(MifGenerationFragment.class));
                }
            }
        }
    }

    private void initializeForRIF() {
        addStep(new BaseFragmentStep(RIFsRecapFragment.class));
        // The long RIF route adds review and edit steps between the RIF recap and the agent
        // signature.
        if(GVeModelProvider.getInstance().getLongRifPath()) {
            addStep(new BaseFragmentStep(ConstatationFragment.class));
            addStep(new BaseFragmentStep(RIFsImagesAndVehicleFragment.class));
            addStep(new BaseFragmentStep(LieuInfractionPagerFragment.class));
            addStep(new BaseFragmentStep(RenseignementsComplementairesStep.class));
            addStep(new BaseFragmentStep(RecapitulatifFragment.class));
        }
        addStep(new BaseFragmentStep(AgentSignatureFragment.class));
        addStep(new BaseFragmentStep(RIFsMIFGenFragment.class));
    }

    private void initializeForRIFShort() {
        addStep(new BaseFragmentStep(RecapitulatifFragment.class));
        addStep(new BaseFragmentStep(AgentSignatureFragment.class));
        addStep(new BaseFragmentStep(MifGenerationFragment.class));
    }

    private boolean isPathVitesse() {
        return GVeModelProvider.getInstance().isPathVitesse();
    }

    private boolean isPathStationnement() {
        return GVeModelProvider.getInstance().isPathStationnement();
    }

    /**
     * Returns true only when the offence code appears in the extra codes setting; a non-STA type
     * with a chosen code returns false straight away.
     */
    private boolean checkTicket() {
        String typeInfraction = getTypeInfraction();
        NatInf natInf = GVeModelProvider.getInstance().getNatInf();

        if(!"STA".equals(typeInfraction) && natInf != null) {
            return false;
        }

        String code = natInf.getCode();
        for (String s : Settings.LSMobile.extraNatinfsToCheck) {
            if (s.equals(code)) return true;
        }

        return false;
    }

    /**
     * A separate screening location step is needed only for ALC when sameAsLieuMesure is false; an
     * unset value defaults to true, so no step is added.
     */
    private boolean needLieuDepistage() {
        GVeModelProvider instance = GVeModelProvider.getInstance();
        String typeInfraction = getTypeInfraction();
        if("ALC".equals(typeInfraction))
            return !instance.getAlcoolemie().getChildWrapper("sameAsLieuMesure").getBoolean(true);

        return false;
    }

    private String getTypeInfraction() {
        return GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").getString();
    }

    private Boolean  hasVehicle() {
        NatInf natInf = GVeModelProvider.getInstance().getNatInf();
        if(natInf == null) {
            return false;
        }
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

    private Boolean isMIFValid() {
        FieldWrapper plateWrapper = GVeModelProvider
                .getInstance().getVehicle().getChildWrapper("Immatriculation");
        return (hasVehicle()
                            && plateWrapper.getString() != null
                            && !plateWrapper.getString().isEmpty())
                    || hasContrevenant();
    }

    /**
     * An unset ContrevenantAbsent counts as no offender; otherwise an offender is present when the
     * flag is false.
     */
    private Boolean hasContrevenant() {
        Boolean contrevenantAbsent = (Boolean) GVeModelProvider
                .getInstance().getInfraction().getChildWrapper("ContrevenantAbsent").get();
        if(contrevenantAbsent == null) {
            return false;
        }
        return !contrevenantAbsent;
    }

    /**
     * An unset flag counts as intercepted, so the offender steps are kept.
     */
    private Boolean vehiculeIntercepte() {
        Boolean vehiculeIntercepte = (Boolean) GVeModelProvider
                .getInstance().getInfraction().getChildWrapper("VehiculeIntercepte").get();
        return vehiculeIntercepte == null ? true : vehiculeIntercepte;
    }

    /**
     * The list is chained when the CHAINED_MIFS setting holds at least one entry.
     */
    private Boolean isChainedMifs() {
        return ! Settings.GVe.CHAINED_MIFS.isEmpty();
    }

}
