/*
 * Models the vehicle involved in an infraction, serialized to XML in the @Order sequence, plus
 * form-only fields for re-typing the plate and for choosing to give a model. coherence() reads the
 * shared provider's NatInf, mode flags and entry timestamp, and enables infraction options from
 * NatInf eligibility. It may force the genre to PIETON, then sets the enabled and required states
 * by genre before validating. coherencePlate() is a standalone check that a plate matches a given
 * country code.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.DoubleCheckPlateValidator;
import com.solrelia.lsmobile.apps.gve.validators.EnumGenreVehicule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = { "Genre", "Marque", "Modele", "PaysImmatriculation", "Immatriculation", "CategoriesPermisRequises" })
@SuppressWarnings("RedundantSuppression")
public class VehiculeType extends Model {

	@StringValidation(parser = EnumGenreVehicule.class, required = true) @Element(required = false) public String Genre;
	@StringValidation(parser = Alpha50.class, required = false) @Element(required = false) public String Marque;
	@StringValidation(parser = Alpha50.class, required = false) @Element(required = false) public String Modele;
	@StringValidation(parser = Alpha3.class, required = false) @Element(required = false) public String PaysImmatriculation;
	@StringValidation(parser = Alpha10.class, required = false) @Element(required = false) public String Immatriculation;
	// Re-typed plate, checked by its validator against Immatriculation, which coherence() passes
	// in on each call; it has no @Element, so only the form uses it.
	@StringValidation(parser = DoubleCheckPlateValidator.class, required = true) public String ResaisieImmatriculation;
	@ModelValidation(required = false) @Element(required = false) CategoriesPermisType CategoriesPermisRequises;

	// Gates Modele, which is enabled only while this is true and itself enabled; it is false by
	// default.
	@BooleanValidation(required = true) Boolean useModel = false;

    // Overrides the base hook so that it answers false for this model.
    @Override
    protected boolean canBeSimplifed() {
        return false;
    }

    // Returns true if any match that Immatriculations.match reports for the plate has a code equal
    // to pays; no matches give false, and matches with codes FRA and BEL, for example, accept BEL
    // but not ESP.
    public static Boolean coherencePlate(String plate, String pays) {
        boolean valid = false;

        for (IconNameCode inc : Immatriculations.match(plate)) {
            if (inc.getCode().equals(pays)) {
                valid = true;
                break;
            }
        }

        return valid;
    }

    @Override
    public void coherence() {
        // Nothing is recomputed without the shared provider, and validate() is skipped too.
        if (GVeModelProvider.isInstantiated()) {
            NatInf nat = GVeModelProvider.getInstance().getNatInf();
            boolean allow_no_modele = false;

            if (nat != null) {
                GVeModelProvider veh = GVeModelProvider.getInstance();
                NatInf natInf = GVeModelProvider.getInstance().getNatInf();

                // Model stays read-only until a non-empty make has at least one model in the
                // vehicle data source.
                boolean modeles_upd = Marque != null && !Marque.isEmpty();
                modeles_upd = modeles_upd && (VehiculeDataSource.getModelCountForMake(Marque) > 0);
                getProperties("Modele").setIsReadOnly(!modeles_upd);

                ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();

                // Each infraction option is enabled straight from the matching NatInf eligibility.
                infraction.getChildWrapper("EnlevementDemande").setIsEnabled(natInf.isEligibleEnlevementDemande());
                infraction.getChildWrapper("FicheImmobilisationEtablie").setIsEnabled(natInf.isEligibleImmobilisationVehicule());
                infraction.getChildWrapper("AutorisationCirculationProvisoire").setIsEnabled(natInf.isEligibleAutorisationProvisoireCirculer());
                infraction.getChildWrapper("ShowRepresentationVehiculeAuPlusTardLe").setIsEnabled(natInf.isEligibleRepresentationVehiculeAuPlusTardLe());
                // The cast relies on that validator being a DateVal; the re-presentation date
                // cannot come before the entry timestamp.
                DateVal rpvalid = (DateVal) infraction.getChildWrapper("RepresentationVehiculeAuPlusTardLe").getValidator();
                rpvalid.setMin(veh.getSaisieHorodate());

                // Pedestrian or vehicle-less infractions overwrite any chosen genre with PIETON
                // before the genre branches below run, so the PIETON branch applies.
                if (natInf.isCasPieton() || natInf.isInfractionSansVehicule())
                    Genre = "PIETON";
                }

            ((DoubleCheckPlateValidator)getProperties("ResaisieImmatriculation").getValidator()).setOriginalPlate(Immatriculation);

            boolean vit = GVeModelProvider.getInstance().isVIT();

            // With no genre, every field is enabled and only the plate may be required: always on
            // the parking path, and otherwise only in VIT mode.
            if (Genre == null) {
                getProperties("Marque").setIsRequired(false);
                getProperties("PaysImmatriculation").setIsRequired(false);
                if (GVeModelProvider.getInstance().isPathStationnement())
					getProperties("Immatriculation").setIsRequired(true);
				else
					getProperties("Immatriculation").setIsRequired(vit);
                getProperties("Marque").setIsEnabled(true);
                getProperties("useModel").setIsEnabled(true);
				getProperties("PaysImmatriculation").setIsEnabled(true);
				getProperties("Immatriculation").setIsEnabled(true);
            } else if (Genre.equals("PIETON")) {
                getProperties("Marque").setIsEnabled(false);
                getProperties("useModel").setIsEnabled(false);
                getProperties("PaysImmatriculation").setIsEnabled(false);
                getProperties("Immatriculation").setIsEnabled(vit);
            } else {
                getProperties("Marque").setIsEnabled(true);
                getProperties("useModel").setIsEnabled(true);
                getProperties("PaysImmatriculation").setIsEnabled(true);
                getProperties("Immatriculation").setIsEnabled(true);
                getProperties("PaysImmatriculation").setIsRequired(false);

                // Make is required for every genre except CYCLE.
                if (!Genre.equals("CYCLE"))
                    getProperties("Marque").setIsRequired(true);
                else
                    getProperties("Marque").setIsRequired(false);
                // Off the parking path the plate is required for VP, CTTE, MOTO, PL, TAXI and TCP,
                // or in VIT mode; for example, CYCLE outside VIT mode leaves it optional.
                if (GVeModelProvider.getInstance().isPathStationnement())
					getProperties("Immatriculation").setIsRequired(true);
				else
					getProperties("Immatriculation").setIsRequired(
						(Genre != null && (Genre.equals("VP") || Genre.equals("CTTE") || Genre.equals("MOTO") || Genre.equals("PL") || Genre.equals("TAXI") || Genre.equals("TCP"))) || vit);
			}

            // Evaluated after the branches so that a disabled useModel, as for PIETON, also
            // disables Modele.
            getProperties("Modele").setIsEnabled(getProperties("useModel").isEnabled() && useModel);

            // Validation runs last, on the updated states.
            this.validate();
        }
    }
}
