/*
 * Shows the dépistage form: motive, nature of the prior infraction, requisition date and number,
 * and an OPJ agent reference. The dropdowns and text fields bind to children of getAlcoolemie. The
 * reference link binds to the Nom field of getAlcoolemieReferenceOPJ, but the text it displays is
 * built from getAgentDepistage. The link is given GVeDepistageOPJ and the create button
 * CreateAgentDepistageOPJ as their fragment classes. A listener on the Motif field enables the
 * link only for ORDRE_OPJ, and setupView ends by passing the stored Motif value to
 * setItemSelected.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeDepistageOPJ;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class DepistageFragment extends BaseFragment {

	FormDropDown Motif;
	FormDropDown NatureInfractionPrealable;
	FormDate DateRequisition;
	FormEditText NumeroRequisition;
	FormLink ReferenceOPJ;
	
	FormButton createOPJ;

	@Override
	protected void setupView(View rootView) {

		Motif = (FormDropDown) rootView.findViewById(R.id.Motif);
		NatureInfractionPrealable = (FormDropDown) rootView.findViewById(R.id.NatureInfractionPrealable);
		DateRequisition = (FormDate) rootView.findViewById(R.id.DateRequisition);
		NumeroRequisition = (FormEditText) rootView.findViewById(R.id.NumeroRequisition);
		ReferenceOPJ = (FormLink) rootView.findViewById(R.id.ReferenceOPJ);
		
		
		createOPJ = (FormButton) rootView.findViewById(R.id.createOPJ);

		
		// The adapter ignores the wrapper it receives and always reads the agent model from
		// GVeModelProvider.
		ReferenceOPJ.setAdapter(new LinkAdapter() {

			@Override
			public String getValueFromWrapper(FieldWrapper wrapper) {

				ModelWrapper parent = GVeModelProvider
						.getInstance().getAgentDepistage();

				String retour = "";

				// With a null Identifiant the link text is empty. Otherwise it reads Nom, Prenom
				// and the identifier in brackets: Nom X, Prenom Y and Identifiant 7 give "X Y
				// (7)".
				if (parent.getChildWrapper("Identifiant").getString() == null) {
					return "";
				} else {
					retour = parent.getChildWrapper("Nom").getString()
							+ " "
							+ parent.getChildWrapper("Prenom").getString()
							+ " ("
							+ parent.getChildWrapper("Identifiant").getString()
							+ ")";
				}

				return retour;
			}

		});
		
		ModelWrapper mw = GVeModelProvider
				.getInstance().getAlcoolemie();
		
		ModelWrapper opj = GVeModelProvider
				.getInstance().getAlcoolemieReferenceOPJ();
		
		Motif.setFieldWrapper(mw.getChildWrapper("Motif"));
		NatureInfractionPrealable.setFieldWrapper(mw.getChildWrapper("NatureInfractionPrealable"));
		DateRequisition.setFieldWrapper(mw.getChildWrapper("DateRequisition"));
		NumeroRequisition.setFieldWrapper(mw.getChildWrapper("NumeroRequisition"));
		// The link is bound to the OPJ model's Nom field, while its displayed text comes from the
		// adapter above.
		ReferenceOPJ.setFieldWrapper(opj.getChildWrapper("Nom"));
		
		// The create button is bound to the showCreateOPJ field of the same record as the form
		// fields.
		createOPJ.setFieldWrapper(mw.getChildWrapper("showCreateOPJ"));
		
		ReferenceOPJ.setFragmentClass(GVeDepistageOPJ.class);
		createOPJ.setFragmentClass(CreateAgentDepistageOPJ.class);
		
		Motif.showCode(false);
		NatureInfractionPrealable.showCode(false);
		
		// The OPJ reference is only editable when the motive is an OPJ order
		mw.getChildWrapper("Motif").addListener(new FieldListener(){

			@Override
			public void onValueChange(Object value) {

				// The value's string form must equal ORDRE_OPJ exactly; any other motive disables
				// the link.
				boolean visible = value.toString().equals("ORDRE_OPJ");
				
				ReferenceOPJ.setEnabled(visible);
				
			}
			
		});
		
		// This runs after the listener is registered, so the dropdown is set to the motive already
		// stored in the model.
		Motif.setItemSelected(mw.getChildWrapper("Motif").getString());
		
	}

	@Override
	public String getTitle() {

		// The title comes from a string resource looked up through LSMobileApplication.i18n.
		return LSMobileApplication.i18n(R.string.gve_title_depistage);
	}

	@Override
	protected int getLayout() {

		return R.layout.gve_depistage;
	}
}
