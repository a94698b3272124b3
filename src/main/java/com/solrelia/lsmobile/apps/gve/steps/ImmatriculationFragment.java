package com.solrelia.lsmobile.apps.gve.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.Country;
import com.solrelia.countriesregions.Immatriculations;
import com.solrelia.countriesregions.PlateCheckModel;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.StringWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fps.utils.dataclass.NumberplateData;
import com.solrelia.lsmobile.apps.gve.FVV;
import com.solrelia.lsmobile.apps.gve.NewPVeActivity;
import com.solrelia.lsmobile.apps.gve.lists.GVeImmatriculationCountry;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiActivity;
import com.solrelia.lsmobile.utils.files.FileManager;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;
import com.lorvolin.ocrprocess.PictureProcess;
import com.lorvolin.ocrprocesssdk.ProcessSdk;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plate entry step: the typed plate filters a list of matching countries, and picking a country
 * stores its code and moves on.
 */
public class ImmatriculationFragment extends BaseFragment {


	FieldWrapper immatriculation;

	/** Terme de recherche en cours. */
	private String searchString = "";
	/** Liste des pays correspondants à la recherche. */
	private List<IconNameCode> matchingCountries = new ArrayList<>();
	/** Modèle de données à modifier. */
	private ModelWrapper dataStructure = GVeModelProvider.getInstance().getVehicle();
	/** Liste affichant les pays correspondants à la recherche. */
	private ListView list;
	private FormEditText searchText;
	private IconNameCodeAdapter adapter;
	private TipsDialog dg = null;
	// Gestion OCR/LAPI.
	private ImageView mBtLapi;
	private RelativeLayout mBtLapiLayout;
	private LinearLayoutCompat mLoader;
	private boolean mShouldRequestFocus;
	private boolean mIsFirstPassage = true;

	public ImmatriculationFragment() {
		super();
	}

	public void setVehicleDataStructure(ModelWrapper dataStructure) {
		this.dataStructure = dataStructure;
	}

	@Override
	public boolean hideNavigationBar() {
		return shouldHideNavBar();
	}

	/**
	 * True while the step can't be left by the navigation bar: a required or typed plate still
	 * lacks a plate or a country. An empty optional plate leaves it shown.
	 */
	private boolean shouldHideNavBar() {
		StringWrapper icsInput = (StringWrapper) dataStructure.getChildWrapper("Immatriculation");
		return (dataStructure.getChildWrapper("PaysImmatriculation").getString("").isEmpty() || icsInput.isEmpty())
				&& (!icsInput.isEmpty() || icsInput.isRequired());
	}

	private void doHideNavigationBar() {
		if (getActivity() != null) {
			((PathStepperActivity) getActivity()).hideNavigationBar(shouldHideNavBar());
		}
	}

	@Override
	protected void setupView(View view) {

		// Récupération du champ d'entrée de la plaque.
		immatriculation = dataStructure.getChildWrapper("Immatriculation");

		// Init layout, loader et listener bouton LAPI
		mBtLapiLayout = view.findViewById(R.id.btLapiLayout);
		mBtLapi = view.findViewById(R.id.btLapiGve);
		mLoader = view.findViewById(R.id.loader);
		mBtLapi.setOnClickListener(e -> launchAPN());
		// Init état du bouton à invisible
		mBtLapi.setVisibility(View.GONE);
		mBtLapiLayout.setVisibility(View.GONE);
		// ACTION_DOWN must return true so the button also gets ACTION_UP. The dimmed alpha is the
		// pressed look, and request code 1 is the one onActivityResult checks.
		mBtLapiLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mBtLapi.setImageAlpha(160);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBtLapi.setImageAlpha(255);
					startActivityForResult(LapiActivity.getClassIntent(getContext(), LapiActivity.CaseOfUse.GVE_IMMAT), 1);
				}
				return false;
			}
		});
		// Any change to the plate updates whether the navigation bar is hidden.
		immatriculation.addListener(new FieldListener() {
			@Override
			public void onValueChange(Object newValue) {
				doHideNavigationBar();
			}
		});

		// Ajout d'un listener sur le champ de recherche afin de l'appliquer aux listes.
		searchText = view.findViewById(R.id.immatriculation);
		searchText.getEditText().setGravity(Gravity.CENTER);
		searchText.getEditText().setHint(R.string.license_plate_number);
		searchText.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Puts the caret at the end of the text whenever the field gains focus.
		View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View _view, boolean _hasFocus) {
				if (_hasFocus) {
					((EditText) _view).setSelection(((EditText) _view).getText().length());
				}
			}
		};
		searchText.getEditText().setOnFocusChangeListener(listener);

		// Focus goes to the input only when no plate is stored yet.
		if (immatriculation.isEmpty()) {
			// Le focus est placé sur la zone de saisie dès l'arrivée sur la page si aucune plaque n'est encore
			// saisie.
			placeFocusOn(searchText.getEditText());
		}

		list = view.findViewById(R.id.resultsList);
		// Permettre la sélection
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Définition de l'adapter.
		adapter = new IconNameCodeAdapter(getActivity(), 0, matchingCountries);
		list.setAdapter(adapter);

		// Modifier la recherche si on change de valeur.
		searchText.setFieldWrapper(immatriculation);
		// Emptying the plate also clears the stored country, so an old country isn't kept for the
		// next plate.
		immatriculation.addListener(new FieldListener() {

			@Override
			public void onValueChange(Object newValue) {
				searchString = (String) newValue;
				if (searchString.isEmpty()) {
					dataStructure.getChildWrapper("PaysImmatriculation").set("");
				}
				reloadData();
			}

			@Override
			public void onEnabledChange(boolean newIsEnabled) {
			}

			@Override
			public void onValidityChange(boolean newIsValid, int cause) {
			}

			@Override
			public void onReadOnlyChange(boolean newIsReadOnly) {
			}

			@Override
			public void onRequiredChange(boolean isRequired) {
			}
		});

		// Action lors de la sélection d'un terme de recherche.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImmatriculationFragment.this.onSelect(parent, view, position, id);
			}
		});

		// Starts the list from the stored plate, so coming back to this step shows its matches
		// again.
		searchString = immatriculation.getString();
		reloadData();

		immatriculation.addListener(new FieldListener() {
			@Override
			public void onValueChange(Object newValue) {
				super.onValueChange(newValue);
			}
		});
	}

	/**
	 * Places the tips pointer left of the LAPI button and just above it. Returns (0, 0) if the
	 * button, its layout params or the activity are missing.
	 */
	private Point getTipsPosition() {
		Point p = new Point();
		if (mBtLapi != null && mBtLapi.getLayoutParams() != null
				&& getActivity() != null && getActivity().getResources() != null) {
			p.x = (int) (ScreenDimensions.getFullScreenWidth() - mBtLapi.getLayoutParams().width
					- getResources().getDimension(R.dimen.size_finger_tips) + 10);
			// On récupère la position y du bouton lapi
			int[] position = new int[2];
			mBtLapi.getLocationOnScreen(position);
			p.y = position[1] - ScreenDimensions.getStatusBarHeight() - 20;
		}
		return p;
	}

	/**
	 * The end-of-scan callback does its UI work through runOnUiThread. A null or empty plate
	 * counts as a failed scan.
	 */
	private void setupOCR() {
		ProcessSdk _processSdk = ((NewPVeActivity) requireActivity()).getOcrSDK();
		_processSdk.setFuncEndScan(new PictureProcess.CallBack<Integer>() {
			@Override
			public void call(Integer _process_data_id) {
				if (_processSdk.isBackgroundProcessOk()) {
					NumberplateData obj = new Gson().fromJson(_processSdk.getResult(), NumberplateData.class);
					FileManager.Companion
							.create()
							.writeOCRInLog(requireContext(), "OCRLog", obj);
					requireActivity().runOnUiThread(() -> {
						mLoader.setVisibility(View.GONE);
						if (obj.getData().getPlate().getValue() == null || obj.getData().getPlate().getValue().equals("")) {
							scanFailed();
							return;
						}
						searchText.setText(obj.getData().getPlate().getValue());
					});
				} else {
					Log.i("OCR", "Error while trying to use OCR SDK : " + _processSdk.getBackgroundProcessOkWithError());
					requireActivity().runOnUiThread(() -> scanFailed());
				}
			}
		});
	}

	/**
	 * Hides the loader and offers a new scan. "Oui" starts the capture again.
	 */
	private void scanFailed() {
		Log.d("OCRActivity", "scanFailed");
		mLoader.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setTitle("Erreur !")
				.setMessage("Impossible de lire la plaque.\nVoulez-vous relancer ?")
				.setPositiveButton("Oui", (dialog, id) -> {
					launchAPN();
					dialog.dismiss();
				})
				.setNegativeButton("Non", (dialog, id) -> dialog.dismiss()).show();
	}

	/**
	 * Clearing the field first also clears the country and the list, through the plate listener.
	 * The keyboard is hidden before the capture starts.
	 */
	private void launchAPN() {
		searchText.setText("");
		InputMethodManager inputMethodManager = (InputMethodManager)
				requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
		((NewPVeActivity) requireActivity()).launchAPN();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean beforeNext() {
		// Checks run in order: plate validity, then French formatting, then sync age, then the FVV
		// lookup. Any failure keeps the user on this step.
		super.beforeNext();

		// Récupération des champs du modèle pour comparaison.
		String plateNumber = dataStructure.getChildWrapper("Immatriculation").getString("");
		String countryCode = dataStructure.getChildWrapper("PaysImmatriculation").getString("");
		String genreCode = dataStructure.getChildWrapper("Genre").getString("");

		// Validation de l'immatriculation.
		if (!Immatriculations
				.isPlateValid(getContext(), PlateCheckModel.App.GVE, Settings.LSMobile.CHECK_PLATE.value(), genreCode,
						plateNumber,
						countryCode, true)) {
			return false;
		}

		// Valeur "En cache" sans espace.
		if ("FRA".equals(countryCode)) {
			dataStructure.getChildWrapper("Immatriculation").set(Immatriculations.formatPlate(plateNumber));
		}

		// On récupère la date de la dernier synchro réussite. On fait la diff entre la date
		// de synchro et maintenant ( Plage recherchée FVV <= 72h).
		long lastSync = SyncService.THREAD_FVV_INFO.getLastSyncTime();
		long currentD = new Date().getTime();
		// The hour count is truncated, so 72h59 gives 72 and passes, while 73h blocks.
		if ((currentD - lastSync) / (1000 * 60 * 60) > 72) {
			showNoRecentSyncDialog();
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
			@Override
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
	public void showNoRecentSyncDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Ajout du titre sur la page.
		builder.setTitle(R.string.gve_stolen_fvv_outofdate_title);
		// Ajout du message à afficher dans la pop-up.
		builder.setMessage(R.string.gve_stolen_ffv_outofdate);
		// Bouton de confirmation uniquement.
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				forceNext();
			}
		});
		// Lancement de la pop-up.
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Réaction aux modifications.
	 */
	protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
		IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);
		// "OTHER" opens the full country list instead of storing a code.
		if ("OTHER".equals(code.getCode())) {
			loadFragment(GVeImmatriculationCountry.class);
		} else {
			dataStructure.getChildWrapper("PaysImmatriculation").set(code.getCode());

			// Valeur "En cache" sans espace.
			if ("FRA".equals(code.getCode())) {
				String plate = dataStructure.getChildWrapper("Immatriculation").getString();
				// If plate => On format => else on laisse vide
				dataStructure.getChildWrapper("Immatriculation").set(Immatriculations.formatPlate(plate));
			}
			// Aller au suivant.
			next();
		}
	}

	/**
	 * Modifier la liste des pays correspondant à la recherche.
	 */
	private void reloadData() {
		// Order of the list: the selected country, then the search results without it, then
		// "OTHER" if a plate is typed.
		matchingCountries.clear();
		String searchValue = dataStructure.getChildWrapper("Immatriculation").getString("");
		String selectedCode = dataStructure.getChildWrapper("PaysImmatriculation").getString("");
		String _genre = dataStructure.getChildWrapper("Genre").getString("");
		// Recherche.
		List<IconNameCode> searchedCountries = Immatriculations.match(searchString, _genre);
		// Pays sélectionné manuellement en premier.
		Country selectedCountry = Countries.get(selectedCode);
		if (!selectedCode.isEmpty()) {
			matchingCountries.add(selectedCountry);
			// Removed so the selected country isn't shown twice.
			searchedCountries.remove(selectedCountry);
		}
		// Résultats en deuxième.
		matchingCountries.addAll(searchedCountries);
		// "Autre" en fin de liste, si une plaque est saisie.
		if (!searchValue.isEmpty()) matchingCountries.add(Countries.OTHER);

		// Rafraichissement de la liste.
		adapter.notifyDataSetChanged();

		// Sélection du pays choisi.
		if (!selectedCode.isEmpty()) {
			// Checked after notifyDataSetChanged so the index matches the rebuilt list.
			// INVALID_POSITION clears the check.
			int index = matchingCountries.indexOf(selectedCountry);
			list.setItemChecked(index, true);
		} else {
			list.setItemChecked(AdapterView.INVALID_POSITION, true);
		}
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.gve_title_immatriculation);
	}

	@Override
	protected int getLayout() {
		return R.layout.gve_immatriculation;
	}

	// Retour de l'activité LAPI.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// A cancelled LAPI scan sends the user back to typing: onResume then refocuses the
			// field and opens the keyboard.
			mShouldRequestFocus = resultCode == Activity.RESULT_CANCELED;
		}
	}

	@Override
	public void onResume() {
		// Rebuilt on every return, so a country chosen in GVeImmatriculationCountry shows first
		// and checked.
		reloadData();
		super.onResume();
		if (mShouldRequestFocus) {
			mShouldRequestFocus = false;
			searchText.requestFocus();
			searchText.getEditText().setSelection(searchText.getEditText().getText().toString().length());
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}
}
