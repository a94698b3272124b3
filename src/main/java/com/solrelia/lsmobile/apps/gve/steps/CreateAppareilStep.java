/*
 * Binds a measuring-device form to the device model that the current infraction's TypeInfraction
 * selects, then on save copies the form's values into CustomAppareilsMesureDataSource.addAppareil
 * and calls done(). setupView looks up the five input widgets and the save button. It picks a
 * model wrapper from the GVeModelProvider singleton by comparing TypeInfraction with VIT, SCG,
 * ALC, BRU or POL, and attaches each widget to the matching child field, so edits go straight into
 * that shared model. The click handler repeats the same selection, so it reads whichever model the
 * infraction type points to when the button is pressed.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CustomAppareilsMesureDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class CreateAppareilStep extends BaseFragment {
	FormEditText MarqueAppareil;
	FormEditText TypeAppareil;
	FormEditText NumeroSerie;
	FormDate DateDerniereVerif;
	FormDate DateLimiteValiditeDerniereVerif;
	FormButton saveToDb;
	

	@Override
	protected void setupView(View rootView) {
		
		MarqueAppareil = (FormEditText) rootView.findViewById(R.id.MarqueAppareil);
		TypeAppareil = (FormEditText) rootView.findViewById(R.id.TypeAppareil);
		NumeroSerie = (FormEditText) rootView.findViewById(R.id.NumeroSerie);
		DateDerniereVerif = (FormDate) rootView.findViewById(R.id.DateDerniereVerif);
		DateLimiteValiditeDerniereVerif = (FormDate) rootView.findViewById(R.id.DateLimiteValiditeDerniereVerif);
		
		saveToDb = (FormButton) rootView.findViewById(R.id.saveToDb);
		
		// Each recognised code selects a different device model from GVeModelProvider, and every
		// widget below binds to that one model.
		String typeInfraction = GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").getString();
		
		ModelWrapper appareil = null;
		
		if("VIT".equals(typeInfraction)){
			appareil = GVeModelProvider.getInstance().getVitesseAppareil();
		}
		else if("SCG".equals(typeInfraction)){
			appareil = GVeModelProvider.getInstance().getSurchargeAppareil();
		}
		else if("ALC".equals(typeInfraction)){
			appareil = GVeModelProvider.getInstance().getAlcoolemieAppareil();
		}
		else if("BRU".equals(typeInfraction)){
			appareil = GVeModelProvider.getInstance().getBruitAppareil();
		}
		else if("POL".equals(typeInfraction)){
			appareil = GVeModelProvider.getInstance().getPollutionAppareil();
		}
		
		
		// Each widget is bound to the child field of the same name, so the form reads and writes
		// the selected model in place.
		MarqueAppareil.setFieldWrapper(appareil.getChildWrapper("MarqueAppareil"));
		TypeAppareil.setFieldWrapper(appareil.getChildWrapper("TypeAppareil"));
		NumeroSerie.setFieldWrapper(appareil.getChildWrapper("NumeroSerie"));
		DateDerniereVerif.setFieldWrapper(appareil.getChildWrapper("DateDerniereVerif"));
		DateLimiteValiditeDerniereVerif.setFieldWrapper(appareil.getChildWrapper("DateLimiteValiditeDerniereVerif"));
		
		// The button receives the whole device model rather than one of its fields.
		saveToDb.setFieldWrapper(appareil);
		
		
		saveToDb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The type is read again at click time instead of reusing the setup value,
						// so the saved model follows the infraction's current type.
						String typeInfraction = GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").getString();
						
						ModelWrapper appareil = null;
						
						if("VIT".equals(typeInfraction)){
							appareil = GVeModelProvider.getInstance().getVitesseAppareil();
						}
						else if("SCG".equals(typeInfraction)){
							appareil = GVeModelProvider.getInstance().getSurchargeAppareil();
						}
						else if("ALC".equals(typeInfraction)){
							appareil = GVeModelProvider.getInstance().getAlcoolemieAppareil();
						}
						else if("BRU".equals(typeInfraction)){
							appareil = GVeModelProvider.getInstance().getBruitAppareil();
						}
						else if("POL".equals(typeInfraction)){
							appareil = GVeModelProvider.getInstance().getPollutionAppareil();
						}
						
						// Only two codes get a label: VIT gives "Vitesse" and ALC gives "Alcool".
						// SCG, BRU and POL are saved with an empty string. This local string
						// shadows the TypeAppareil widget field.
						String TypeAppareil = "";
						if ("VIT".equals(typeInfraction)){
							TypeAppareil = "Vitesse";
						} else if ("ALC".equals(typeInfraction)){
							TypeAppareil = "Alcool";
						}
						
						// Arguments go in this order: validity limit date, the label computed
						// above, brand, last check date, serial number, and the model's own
						// TypeAppareil field. All six are read with getString("").
						CustomAppareilsMesureDataSource.addAppareil(appareil
								.getChildWrapper("DateLimiteValiditeDerniereVerif").getString(""), 
								
								TypeAppareil, 
								
								appareil.getChildWrapper("MarqueAppareil").getString(""),
								appareil
								.getChildWrapper("DateDerniereVerif").getString(""), 
								appareil
								.getChildWrapper("NumeroSerie").getString(""),
								appareil
								.getChildWrapper("TypeAppareil").getString("") 
								
								);
						
						// done() runs only after addAppareil has returned.
						done();
					}
				});
	}

	@Override
	public String getTitle() {

		return LSMobileApplication.i18n(R.string.gve_title_appareil_controle);
	}



	@Override
	protected int getLayout() {

		return R.layout.gve_create_appareil_controle;
	}
	
	@Override
	public boolean hideNavigationBar(){
		// Returns true on every call, whatever the infraction type.
		return true;
	}
	
}
