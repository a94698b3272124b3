/*
 * Builds the tiers step form. setupView finds six widgets in the mce_tiers layout and sets how the
 * three name inputs capitalize. It binds each widget to a child field of the root model held by
 * the MCeTiersModelProvider singleton, so entered values live in that shared model and not in the
 * fragment. The type and role links get adapters that turn a stored key into a display label. Each
 * of the two links also gets MCeFieldFragment as the picker it opens, plus a bundle naming the
 * table to list.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.MCeFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeFieldFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * MCe Tiers step
 */
public class TiersFragment extends RMCeBaseFragment {

	FormLink         role, type;
	FormDropDown     civility;
	FormEditText     surname, maidenName, firstName;

	@Override
	protected int getLayout() {
		return R.layout.mce_tiers;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_tiers);
	}

	@Override
	protected void setupView(View viewToBuild) {
		type      = viewToBuild.findViewById(R.id.type);
		role      = viewToBuild.findViewById(R.id.role);
		civility  = viewToBuild.findViewById(R.id.civility);
		surname   = viewToBuild.findViewById(R.id.surname);
		// Surname capitalizes every character, while the two inputs below capitalize only the
		// first letter of each sentence; each flag is combined with TYPE_CLASS_TEXT because a flag
		// alone sets no input class.
		surname.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
		maidenName= viewToBuild.findViewById(R.id.maidenName);
		maidenName.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
		firstName = viewToBuild.findViewById(R.id.firstName);
		firstName.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
		
		// The model stores a key and the link shows its label, read from the table the picker lists
		// for this form (RA or MC). A null or empty key is shown unchanged.
		type.setAdapter(new LinkAdapter() { @Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
			String key = pFieldWrapper.getString("");
			// "RA".equals is called on the literal, so a null form type does not throw and falls
			// through to MCeTiersTypeDataType; the type is read on every display, so the label
			// follows the form type current at that moment.
			return key==null || key.isEmpty() ? key : MCeFieldsDataSource.getDBValuesForKey("RA".equals(MCeModelProvider.getType())
					? MCeKeyLabelDataType.MCeTiersRATypeDataType.class : MCeKeyLabelDataType.MCeTiersTypeDataType.class, key);
		}});
		role.setAdapter(new LinkAdapter() { @Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
			String key = pFieldWrapper.getString("");
			// Role labels come from a single lookup whatever the form type.
			return key==null || key.isEmpty() ? key : MCeFieldsDataSource.roleForKey(key);
		}});

		RootModelWrapper wrapper = MCeTiersModelProvider.getInstance().getRoot();
		
		role.setFieldWrapper(     wrapper.getChildWrapper("role") );
		type.setFieldWrapper(     wrapper.getChildWrapper("type") );
		civility.setFieldWrapper( wrapper.getChildWrapper("civility") );
		surname.setFieldWrapper(      wrapper.getChildWrapper("surname") );
		maidenName.setFieldWrapper(   wrapper.getChildWrapper("maidenName") );
		firstName.setFieldWrapper(    wrapper.getChildWrapper("firstName") );

        Bundle b;
        // Each link gets its own new Bundle holding, under "type", the table
        // MCeFieldFragment.getTable returns for the given code; if one Bundle were shared, the
        // second putString would overwrite the first link's table.
        b = new Bundle(); b.putString("type", MCeFieldFragment.getTable("TIERS_TYPE")); type.setFragmentClass(MCeFieldFragment.className()); type.setBundle(b);
        b = new Bundle(); b.putString("type", MCeFieldFragment.getTable("TIERS_ROLE")); role.setFragmentClass(MCeFieldFragment.className()); role.setBundle(b);
	}

}
