/*
 * Handles the choice of an offence code from the list and writes it into the GVe model held by the
 * GVeModelProvider singleton. When chained MIFs are recorded in Settings, a choice is refused with
 * a toast if the code is not interception-mandatory or if checkNatinfDifferences finds a differing
 * flag; otherwise the new model is seeded from the last chained provider. The code's type then
 * enables one infraction sub-model, the stepper path is recomputed, the code's use is recorded and
 * the flow moves on.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrelia.countriesregions.InfractionKind;
import com.solrelia.countriesregions.InfractionKinds;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.FavoritesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.common.lists.NatInfsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.Cursor;

public class GVeNatInfsFragment extends NatInfsFragment {
	private static final String TAG = "GVeNatInfsFragment";

	/**
	 * The chained check runs before any model change, so a refused choice returns with the model
	 * untouched; every later write goes to whichever instance getInstance returns after the
	 * optional reset or newInstance.
	 */
	protected void onSelect(AdapterView<?> parent, View currentView,
	                        int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		NatInf natInf = new NatInf(c);
		boolean chained = !Settings.GVe.CHAINED_MIFS.isEmpty();
		boolean singlePhoto = Settings.GVe.HAS_SINGLE_PHOTO;
		boolean unauthorized = (!natInf.isInterceptionObligatoire());
		boolean authorized = false;
		if (chained) {
			authorized = checkNatinfDifferences(natInf);
		}
		// Without chained MIFs neither flag is consulted, so a non-mandatory code is accepted;
		// with a chain, a non-mandatory interception or any differing flag ends the handler here.
		if (chained && (unauthorized || authorized)) {
			Toast.makeText(
					getContext(),
					getString(R.string.chained_mif_unauthorized_offense_information),
					Toast.LENGTH_LONG
			).show();
			return;
		}
		// The current model is cleared only on the normal path when HAS_SINGLE_PHOTO is false and
		// no chain exists, so single-photo and chained entries keep their data.
		if (GVeModelProvider.getInstance().isPathNormal() && !singlePhoto && !chained) {
			GVeModelProvider.getInstance().reset();
		}
		if (chained && !Settings.GVe.CHAINED_MODEL_PROVIDER.isEmpty()) {
			GVeModelProvider modelProvider = Settings.GVe.CHAINED_MODEL_PROVIDER.get(Settings.GVe.CHAINED_MODEL_PROVIDER.size() - 1);
			GVeModelProvider.newInstance();
			// This MIF's own entry time, which names its files: the seed's would give it the same id.
			String saisieHorodate = GVeModelProvider.getInstance().getInfos().getChildWrapper("SaisieHorodate").getString();
			RootModelWrapper model = modelProvider.getRoot();
			// fromExisting copies the seed's model into the new instance, which is why the entry
			// time was read beforehand and is written back on the next line.
			GVeModelProvider.getInstance().fromExisting(model);
			GVeModelProvider.getInstance().getInfos().getChildWrapper("SaisieHorodate").set(saisieHorodate);
			// If any one of the four imputability flags is false, the copied
			// ResponsabilitePenaleRecherchee value is blanked; only a code imputable to all four
			// keeps it.
			if (!natInf.isImputableConducteur() || !natInf.isImputableEmployeur() || !natInf.isImputableDonneurOrdres() || !natInf.isImputableTCG()) {
				GVeModelProvider.getInstance().getInfraction()
						.getChildWrapper("ResponsabilitePenaleRecherchee").set("");
			}
		}

		GVeModelProvider.getInstance().setNatInf(natInf);
		// category is a field of the base list; the code derived from it is only for display,
		// while the infraction type used below comes from the NatInf itself.
		category = natInf.getCategory();
		String typeInfraction = InfractionKinds.getCodeFromCategoryName(
				category);
		GVeModelProvider.getInstance().setCategoryForDisplay(typeInfraction);
		GVeModelProvider.getInstance().getInfraction()
				.getChildWrapper("RenseignementCompl")
				.setIsRequired(natInf.isInfosComplementairesObligatoire());
		typeInfraction = natInf.getTypeInfraction();
		ModelWrapper infraction = GVeModelProvider.getInstance()
				.getInfraction();
		infraction.getChildWrapper("TypeInfraction").set(typeInfraction);
		infraction.getChildWrapper("CasInfraction").set(natInf.getCas());
		infraction.getChildWrapper("CodeNatInf").set(natInf.getCode());
		infraction.getChildWrapper("Qualification").set(natInf.getQualification());
		ModelWrapper modelWrapper = infraction.getModelWrapper("Stationnement");
		// Each sub-model is enabled only when its three-letter code matches the type, so at most
		// one is on: for type VIT only Vitesse is enabled and the other six are disabled.
		modelWrapper.setIsEnabled(typeInfraction.equals("STA"));
		modelWrapper = infraction.getModelWrapper("Autre");
		modelWrapper.setIsEnabled(typeInfraction.equals("AUT"));
		modelWrapper = infraction.getModelWrapper("PollutionAir");
		modelWrapper.setIsEnabled(typeInfraction.equals("POL"));
		modelWrapper = infraction.getModelWrapper("Bruit");
		modelWrapper.setIsEnabled(typeInfraction.equals("BRU"));
		modelWrapper = infraction.getModelWrapper("Vitesse");
		modelWrapper.setIsEnabled(typeInfraction.equals("VIT"));
		modelWrapper = infraction.getModelWrapper("Alcoolemie");
		modelWrapper.setIsEnabled(typeInfraction.equals("ALC"));
		modelWrapper = infraction.getModelWrapper("Surcharge");
		modelWrapper.setIsEnabled(typeInfraction.equals("SCG"));
		modelWrapper = infraction.getModelWrapper("Emplacement");
		modelWrapper = infraction.getModelWrapper("Vehicule");
		modelWrapper.forceCoherence();
		if (typeInfraction.equals("ALC")) {
			GVeModelProvider.getInstance().getInfos()
					.getChildWrapper("Horodate")
					.set(GVeModelProvider.getInstance().getHorodateDayString());
		}

		((PathStepperActivity) getActivity()).recomputePath();
		// Integer.parseInt throws NumberFormatException when the code is not a plain integer, and
		// this runs before next(), so such a code stops the flow here.
		FavoritesDataSource.itemWasUsed("fav", Integer.parseInt(natInf.getCode()));

		next();
	}

	/**
	 * Returns true at the first chained entry whose NatInf differs from the candidate on TCG,
	 * vehicle-entry, no-vehicle, legal-person or driver/principal/employer imputability, and false
	 * when all match or the list is empty. Each entry's modeleProvider value must be a
	 * GVeModelProvider for the cast to succeed.
	 */
	private boolean checkNatinfDifferences(NatInf mifNatInf) {
		final ArrayList<HashMap<String, Object>> listChainedMIF = Settings.GVe.CHAINED_MIFS;
		for (int i = 0; i < listChainedMIF.size(); i++) {
			final GVeModelProvider chainedModelProvider = (GVeModelProvider) listChainedMIF.get(i).get("modeleProvider");
			if (chainedModelProvider.getNatInf().getImputableTCG() != mifNatInf.getImputableTCG()) {
				return true;
			}
			if (chainedModelProvider.getNatInf().isSaisieVehiculeObligatoire() != mifNatInf.isSaisieVehiculeObligatoire()) {
				return true;
			}
			if (chainedModelProvider.getNatInf().isInfractionSansVehicule() != mifNatInf.isInfractionSansVehicule()) {
				return true;
			}
			if (chainedModelProvider.getNatInf().isContrevenantPersonneMorale() != mifNatInf.isContrevenantPersonneMorale()) {
				return true;
			}
			if (chainedModelProvider.getNatInf().getImputableConducteur() != mifNatInf.getImputableConducteur()
					|| chainedModelProvider.getNatInf().getImputableDonneurOrdres() != mifNatInf.getImputableDonneurOrdres()
					|| chainedModelProvider.getNatInf().getImputableEmployeur() != mifNatInf.getImputableEmployeur()) {
				return true;
			}
		}
		return false;
	}
	protected boolean showNatInfCodeInActionBar() {
		return false;
	}
	@Override
	public String getTitle() {
		// ALL and FAV get fixed titles; any other category is looked up, and an unknown one fills
		// the format with an empty name rather than failing.
		String category = GVeModelProvider.getInstance().getCategory();
		if ("ALL".equals(category)) {
			return LSMobileApplication.getContext().getString(R.string.all_offense_codes);
		} else if ("FAV".equals(category)) {
			return LSMobileApplication.getContext().getString(R.string.favorites);
		} else {
			InfractionKind infractionKind = InfractionKinds.get(category);
			return LSMobileApplication.getContext().getString(R.string.offense_format,
					infractionKind != null ? infractionKind.getName() : "");
		}
	}
}
