/*
 * Edits the local arrêté model held by the GVeModelProvider singleton: its reference, date and
 * type. setupView marks that model required and binds each widget to one of its child fields. On
 * save, the three values are passed with an empty fourth argument to
 * CustomArreteDataSource.addArrete, and done() is then called. A separate public helper can
 * replace the contents of frame_container with an ArreteAppArreteList fragment.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.ArreteAppArreteList;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class CreateArreteStep extends BaseFragment {
	FormEditText Identifiant;
	FormDate Date;
	FormDropDown Type;
	FormButton saveToDb;
	FormButton pickArrete;

	@Override
	protected void setupView(View rootView) {

		Identifiant = (FormEditText) rootView.findViewById(R.id.Identifiant);

		Date = (FormDate) rootView.findViewById(R.id.Date);

		Type = (FormDropDown) rootView.findViewById(R.id.Type);
		
		saveToDb = (FormButton) rootView.findViewById(R.id.saveToDb);
		
		
		ModelWrapper arreteLocal = GVeModelProvider.getInstance()
				.getArreteLocal();
		
		// The whole arrêté model is marked required before any widget is bound to its children.
		arreteLocal.setIsRequired(true);
		
		// The Identifiant widget writes to the model field named Reference, not Identifiant.
		Identifiant.setFieldWrapper(arreteLocal
				.getChildWrapper("Reference"));
		Date.setFieldWrapper(arreteLocal.getChildWrapper("Date"));
		Type.setFieldWrapper(arreteLocal.getChildWrapper("Type"));
		saveToDb.setFieldWrapper(arreteLocal);
		
		saveToDb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The model is fetched again from the singleton at click time, so the
						// values saved are whatever it holds when the button is pressed.
						ModelWrapper arreteLocal = GVeModelProvider.getInstance()
								.getArreteLocal();
						
						// Argument order is date, reference, type, then an empty string. Unset
						// fields are read with getString("").
						CustomArreteDataSource.addArrete(arreteLocal
								.getChildWrapper("Date").getString(""), 
								arreteLocal
								.getChildWrapper("Reference").getString(""),
								arreteLocal
								.getChildWrapper("Type").getString(""),
								""
								);
						
						done();
					}
				});
		
		
		// This is called after the bindings and the click listener are set up.
		Type.showCode(false);

	}

	
	@Override
	public void onPause ()
	{
		// Only delegates to BaseFragment.
		super.onPause();
	}

	@Override
	public String getTitle() {

		return LSMobileApplication.i18n(R.string.gve_title_arrete);
	}

	

	public void loadArreteAppArreteListFragment()
	{
		BaseFragment fragment = null;
		
		try {
			// Reflection errors are printed and not rethrown, so the transaction below still runs.
			fragment = ArreteAppArreteList.class.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Swaps the fragment in frame_container through the activity's support fragment manager
		// and commits the change.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.create_arrete;
	}
	
	@Override
	public boolean hideNavigationBar(){
		return true;
	}

}
