/*
 * Holds the vehicle section of the form, written to XML in the element order given by @Order, and
 * recomputes which of its fields are enabled, required or read-only each time coherence runs.
 * coherence reads shared state from the GVeModelProvider singleton: the offence code (NatInf), the
 * infraction wrapper, the path flags and the entry timestamp. It changes nothing until that
 * singleton exists. It also hands the entered plate to the re-entry validator so the second typing
 * is compared against it, then calls validate so the new flags take effect at once. coherencePlate
 * is a standalone check of a plate string against a country code.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.longform.wrappers.FieldWrapper;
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

@Order(elements = { "Genre", "Marque", "Modele", "PaysImmatriculation", "Immatriculation", "CategoriesPermisRequises", "Loueur" })
public class VehiculeType extends Model {

	@StringValidation(parser = EnumGenreVehicule.class, required = true)
	@Element(required = false)
	public String Genre;
	
	@StringValidation(parser = Alpha50.class, required = false)
	@Element(required = false)
	public String Marque;
	
	@StringValidation(parser = Alpha50.class, required = false)
	@Element(required = false)
	public String Modele;

	@StringValidation(parser = Alpha3.class, required = false)
	@Element(required = false)
	public String PaysImmatriculation;

	// Second typing of the plate; coherence gives its validator the current Immatriculation as the
	// value to compare against.
	@StringValidation(parser = DoubleCheckPlateValidator.class, required = true)
	public String ResaisieImmatriculation;

	// Toggle for model entry; Modele ends up enabled only when this is true and the useModel field
	// itself is enabled, as set by the last step of coherence.
	@BooleanValidation(required = true)
    Boolean useModel = false;

	@StringValidation(parser = Alpha10.class, required = false)
	@Element(required = false)
	public String Immatriculation;
	
	@ModelValidation(required = false)
	@Element(required = false)
	CategoriesPermisType CategoriesPermisRequises;

	@StringValidation(parser = Alpha50.class, required = false)
	@Element(required = false)
	String Loueur;

	@Override
	public void coherence() {
		// Every rule below depends on provider state, so nothing is changed before the provider
		// exists.
		if(GVeModelProvider.isInstantiated()) {
			NatInf natinf = GVeModelProvider.getInstance().getNatInf();
			if(natinf != null) {
				GVeModelProvider instance = GVeModelProvider.getInstance();
				NatInf natInf = GVeModelProvider.getInstance().getNatInf();
				FieldWrapper properties2 = getProperties("Modele");
				// the model can only be chosen when the make has known models
				Boolean enableModel = Marque != null && ! Marque.isEmpty() && VehiculeDataSource.getModelCountForMake(this.Marque) > 0;
				// A null or empty make, or a make with zero known models, makes Modele read-only;
				// for example, Marque "" gives enableModel false.
				properties2.setIsReadOnly( ! enableModel);

				// Each infraction option is enabled only when the chosen offence code allows it.
				ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();
				infraction.getChildWrapper("EnlevementDemande").setIsEnabled(
						natInf.isEligibleEnlevementDemande()
				);
				infraction.getChildWrapper("FicheImmobilisationEtablie").setIsEnabled(
						natInf.isEligibleImmobilisationVehicule()
				);
				infraction.getChildWrapper("AutorisationCirculationProvisoire").setIsEnabled(
						natInf.isEligibleAutorisationProvisoireCirculer()
				);
				infraction.getChildWrapper("ShowRepresentationVehiculeAuPlusTardLe").setIsEnabled(
						natInf.isEligibleRepresentationVehiculeAuPlusTardLe()
				);
				((DateVal) infraction.getChildWrapper("RepresentationVehiculeAuPlusTardLe").getValidator()).setMin(
						instance.getSaisieHorodate()
				);

				// Pedestrian and vehicle-free offences force Genre to PIETON, which then selects
				// the PIETON branch further down.
				if(natInf.isCasPieton() || natInf.isInfractionSansVehicule()) { // cas Piéton
					Genre = "PIETON";
				}				
			}

			((DoubleCheckPlateValidator) getProperties("ResaisieImmatriculation").getValidator()).setOriginalPlate(this.Immatriculation);

			// The VIT flag makes the plate required on any route.
			Boolean immatriculationRequired = GVeModelProvider.getInstance().isVIT();
			// With no vehicle type chosen, make and country are optional and every vehicle field
			// stays enabled; the plate is required on the parking path, otherwise only when VIT is
			// set.
			if(Genre == null) {
				getProperties("Marque").setIsRequired(false);
				getProperties("PaysImmatriculation").setIsRequired(false);
				if (GVeModelProvider.getInstance().isPathStationnement()) {
					getProperties("Immatriculation").setIsRequired(true);
				} else {
					getProperties("Immatriculation").setIsRequired(immatriculationRequired);
				}
				getProperties("Marque").setIsEnabled(true);
				getProperties("useModel").setIsEnabled(true);
				getProperties("PaysImmatriculation").setIsEnabled(true);
				getProperties("Immatriculation").setIsEnabled(true);
			} else {
				// Pedestrian: make, model toggle and country are disabled, and the plate is shown
				// and required only when VIT is set.
				if(Genre.equals("PIETON")) {
					getProperties("Marque").setIsEnabled(false);
					getProperties("useModel").setIsEnabled(false);
					getProperties("PaysImmatriculation").setIsEnabled(false);
					getProperties("Immatriculation").setIsEnabled(immatriculationRequired);
					getProperties("Immatriculation").setIsRequired(immatriculationRequired);
				} else {
					getProperties("Marque").setIsEnabled(true);
					getProperties("useModel").setIsEnabled(true);
					getProperties("PaysImmatriculation").setIsEnabled(true);
					getProperties("Immatriculation").setIsEnabled(true);
					getProperties("PaysImmatriculation").setIsRequired(false);

					// Every vehicle type except CYCLE requires a make.
					if(! Genre.equals("CYCLE")) {
						getProperties("Marque").setIsRequired(true);
					} else {
						getProperties("Marque").setIsRequired(false);
					}

					if (GVeModelProvider.getInstance().isPathStationnement()) {
						getProperties("Immatriculation").setIsRequired(true);
					} else {
						// Outside the parking path, the plate is required for the six listed types
						// or when VIT is set; for example, Genre "CYCLE" with VIT false leaves it
						// optional.
						getProperties("Immatriculation").setIsRequired(Genre != null && (Genre.equals("VP") || Genre.equals("CTTE") || Genre.equals("MOTO") || Genre.equals("PL") || Genre.equals("TAXI") || Genre.equals("TCP")) || immatriculationRequired);
					}
				}
			}
			// Because useModel is disabled in the PIETON branch, Modele is disabled there whatever
			// the toggle holds.
			getProperties("Modele").setIsEnabled( getProperties("useModel").isEnabled() && useModel );
			// Runs validation again so errors match the required and enabled flags just set.
			validate();
		}
	}

	// Returns true as soon as one country matched for the plate by Immatriculations.match has a
	// code equal to paysImmat; returns false when none does, including when the match list is
	// empty.
	public static Boolean coherencePlate(String value, String paysImmat) {
        for (IconNameCode i : Immatriculations.match(value)) {
            if(i.getCode().equals(paysImmat))
                return true;
        }
        return false;
    }

	@Override
	protected boolean canBeSimplifed() {
		return false;
	}
}
