/*
 * Binds the vehicle step's form widgets to the shared GVe model: the vehicle's genre, make, model
 * and "useModel" fields, several infraction toggles and a date, and the required licence
 * categories. The genre field's Enum validator and its display adapter both read NatInf's
 * vehicle-genre map, so the codes it accepts and the labels it shows come from the same source.
 * Each link field opens its own list fragment to choose a value. A single static listener on the
 * make field clears the chosen model whenever the make changes, so a model chosen under an earlier
 * make does not remain.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.validators.Enum;
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.lists.GVeDriversLicenceRequired;
import com.solrelia.lsmobile.apps.gve.lists.GVeVehicleGenreFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeVehicleMakeFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeVehicleModel;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class VehicleFragment extends BaseFragment {
	/**
	 * Kept as one static instance so that each setupView can remove it and add it again on the
	 * make field. Only value changes act; the other callbacks do nothing.
	 */
	private static final FieldListener MARQUE_LISTENER = new FieldListener() {
		@Override
		public void onValidityChange(boolean isValid, int existingType) { }

		@Override
		public void onRequiredChange(boolean isRequired) { }

		@Override
		public void onReadOnlyChange(boolean isReadOnly) { }

		@Override
		public void onEnabledChange(boolean isEnabled) { }

		@Override
		public void onValueChange(Object newValue) {
			// Any change of make clears the model, which then has to be chosen again for the new
			// make.
			GVeModelProvider.getInstance().getVehicle().getChildWrapper("Modele").set(null);
		}
	};

	@Override
	protected void setupView(View v) {
		FormToggleWithNull vehiculeShowRepresentationAuPlusTard = (FormToggleWithNull) v.findViewById(R.id.vehiculeShowRepresentation);
		FormToggleWithNull vehiculeIntercepte = (FormToggleWithNull) v.findViewById(R.id.VehiculeIntercepte);
		FormToggleWithNull vehiculeOptionel = (FormToggleWithNull) v.findViewById(R.id.VehiculeOptionel);

		FormLink vehiculeGenre = (FormLink) v.findViewById(R.id.genre);
		FormLink vehiculeMarque = (FormLink) v.findViewById(R.id.marque);
		FormLink vehiculeModele = (FormLink) v.findViewById(R.id.modele);
		FormLink perisRequisCategories = (FormLink) v.findViewById(R.id.categories_drivers_licence_required);

		FormToggleWithNull vehiculeDeclareAutre = (FormToggleWithNull) v.findViewById(R.id.useModele);
		FormToggleWithNull ficheImmobilisationEtablie = (FormToggleWithNull) v.findViewById(R.id.FicheImmobilisationEtablie);
		FormToggleWithNull enlevementDemande = (FormToggleWithNull) v.findViewById(R.id.EnlevementDemande);
		FormToggleWithNull autorisationCirculationProvisoire = (FormToggleWithNull) v.findViewById(R.id.AutorisationCirculationProvisoire);
		FormDate representationVehiculeAuPlusTardLe = (FormDate) v.findViewById(R.id.RepresentationVehiculeAuPlusTardLe);
		
		// Vehicle
		ModelWrapper vehicle = GVeModelProvider.getInstance().getVehicle();
		// The genre validator is the library's Enum validator. Giving it the genre map limits the
		// accepted values to that map's keys.
		Enum enumeValidator = (Enum) vehicle.getChildWrapper("Genre").getValidator();
		enumeValidator.setEnumMap(NatInf.getEnumGenreVehicle());
		// The stored genre code is shown through its entry in the same map that the validator
		// uses.
		vehiculeGenre.setAdapter(
			field -> NatInf.getEnumGenreVehicle().get(field.getString(""))
		);
		vehiculeGenre.setFieldWrapper(vehicle.getChildWrapper("Genre"));
		vehiculeMarque.setFieldWrapper(vehicle.getChildWrapper("Marque"));
		vehiculeModele.setFieldWrapper(vehicle.getChildWrapper("Modele"));
		vehiculeDeclareAutre.setFieldWrapper(vehicle.getChildWrapper("useModel"));


		// Infraction
		ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();
		vehiculeIntercepte.setFieldWrapper(infraction.getChildWrapper("VehiculeIntercepte"));
		vehiculeOptionel.setFieldWrapper(infraction.getChildWrapper("VehiculeOptionel"));
		ficheImmobilisationEtablie.setFieldWrapper(infraction.getChildWrapper("FicheImmobilisationEtablie"));
		enlevementDemande.setFieldWrapper(infraction.getChildWrapper("EnlevementDemande"));
		autorisationCirculationProvisoire.setFieldWrapper(infraction.getChildWrapper("AutorisationCirculationProvisoire"));
		representationVehiculeAuPlusTardLe.setFieldWrapper(infraction.getChildWrapper("RepresentationVehiculeAuPlusTardLe"));
		vehiculeShowRepresentationAuPlusTard.setFieldWrapper(infraction.getChildWrapper("ShowRepresentationVehiculeAuPlusTardLe"));


		ModelWrapper permisRequis = GVeModelProvider.getInstance().getCategoriesPermisRequises();
		perisRequisCategories.setFieldWrapper(permisRequis.getChildWrapper("CategoriePermis"));
		// Tapping the make, model or genre link opens the matching list fragment for the
		// selection.
		vehiculeMarque.setFragmentClass(
			GVeVehicleMakeFragment.class
		);
		vehiculeModele.setFragmentClass(
			GVeVehicleModel.class
		);
		vehiculeGenre.setFragmentClass(
			GVeVehicleGenreFragment.class
		);
		// The licence-category link opens its own list fragment and writes to the CategoriePermis
		// field of the required-categories model.
		perisRequisCategories.setFragmentClass(GVeDriversLicenceRequired.class);
		// Removed first so that the make field holds this listener only once.
		vehicle.getChildWrapper("Marque").removeListener(MARQUE_LISTENER);
		vehicle.getChildWrapper("Marque").addListener(MARQUE_LISTENER);
	}
	
	@Override
	public String getTitle() {
		return(LSMobileApplication.i18n(R.string.gve_title_vehicle));
	}
	
	@Override
	protected int getLayout() {
		return(R.layout.gve_vehicle);
	}
}
