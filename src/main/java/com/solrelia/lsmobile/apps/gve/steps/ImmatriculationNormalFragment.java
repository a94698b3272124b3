package com.solrelia.lsmobile.apps.gve.steps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.FVV;
import com.solrelia.lsmobile.apps.gve.lists.GVeImmatriculationCountry;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.sync.SyncService;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Plate step with a plain text field and a link to the country list, and no matching list.
 */
public class ImmatriculationNormalFragment extends BaseFragment {

	FormEditText Immatriculation;
    FormLink PaysImmatriculation;

    @Override
    protected void setupView(View view) {
        Immatriculation = view.findViewById(R.id.Immatriculation);
		Immatriculation.getEditText().setGravity(Gravity.CENTER);
		Immatriculation.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Focus is always placed on the plate field, even when a plate is already stored.
		placeFocusOn(Immatriculation.getEditText());

        PaysImmatriculation = view.findViewById(R.id.PaysImmatriculation);
        // Shows the country name for the stored code. An empty code shows as empty.
        PaysImmatriculation.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper fieldWrapper) {
                // Récupération du code du pays.
                String code = fieldWrapper.getString("");
                // Récupération du nom du pays.
                return code != null && !code.isEmpty() ? Countries.get(code).getName() : code;
            }
        });

        ModelWrapper dataStructure = GVeModelProvider.getInstance().getVehicle();
        Immatriculation.setFieldWrapper(dataStructure.getChildWrapper("Immatriculation"));
        PaysImmatriculation.setFieldWrapper(dataStructure.getChildWrapper("PaysImmatriculation"));
        // Tapping the link opens GVeImmatriculationCountry to choose the code.
        PaysImmatriculation.setFragmentClass(GVeImmatriculationCountry.class);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean beforeNext() {
		super.beforeNext();


        // Récupération des champs du modèle pour comparaison.
        ModelWrapper dataStructure = GVeModelProvider.getInstance().getVehicle();
        String plateNumber = dataStructure.getChildWrapper("Immatriculation").getString("");
		String countryCode = dataStructure.getChildWrapper("PaysImmatriculation").getString("");

		// Valeur "En cache" sans espace.
		if ("FRA".equals(countryCode)) {
			dataStructure.getChildWrapper("Immatriculation").set(Immatriculations.formatPlate(plateNumber));
		}
		// On récupère la date de la dernier synchro réussite. On fait la diff entre la date
		// de synchro et maintenant ( Plage recherchée FVV <= 72h).
		long lastSync = SyncService.THREAD_FVV_INFO.getLastSyncTime();
		long currentD = new Date().getTime();
		// Hours are truncated: 72h59 passes, and 73h or more opens the warning and stops here.
		if ((currentD - lastSync) / (1000 * 60 * 60) > 72) {
			showNoRecentSync();
			return false;
		}
		// Contrôle dans le modèle et plage de Fichier de Véhicules Volés.
		boolean isVehicleStolen = false;
		// If NoSuchAlgorithmException is thrown, the plate counts as not stolen.
		try {
			isVehicleStolen = FVV.isStolenCar(plateNumber);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Alerte de notification de véhicule enlevé.
		if (isVehicleStolen) {
			showStolenCarPopUp();
			return false;
		}
		return true;
	}

	/**
	 * Lance une pop-up pour informer que la plaque renseignée se trouve dans le FVV.
	 */
	public void showStolenCarPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Ajout du titre sur la page.
		builder.setTitle(R.string.gve_stolen_fvv_found_title);
		// Ajout du message à afficher dans la pop-up.
		builder.setMessage(R.string.gve_stolen_fvv_found_noplate);
		// Bouton de confirmation uniquement.
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				forceNext();
			}
		});
		// Lancement de la pop-up.
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Lance une pop-up si l'on a pas eu de synchro depuis 72h (sinon impossibilité de consulter la bdd).
	 */
	public void showNoRecentSync() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Ajout du titre sur la page.
		builder.setTitle(R.string.gve_stolen_fvv_outofdate_title);
		// Ajout du message à afficher dans la pop-up.
		builder.setMessage(R.string.gve_stolen_ffv_outofdate);
		// Bouton de confirmation uniquement.
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				forceNext();
			}
		});
		// Lancement de la pop-up.
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
    public String getTitle() {
	    return LSMobileApplication.i18n(R.string.gve_title_immatriculation);
    }

    @Override
    protected int getLayout() {
	    return R.layout.gve_immatriculation_normal;

	}
}
