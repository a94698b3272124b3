/*
 * Builds a variant of the informations step on the ra_informations layout, bound to the same
 * information model from MCeModelProvider that InformationsFragment uses. It wires the event date
 * plus three coded links, typeAcc, object and suites. Each link opens MCeFieldFragment with a
 * bundle whose "type" string names the data type to list. typeAcc and object show the label for
 * their stored key, and two of the titles can be replaced by configured parameter labels.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.os.Bundle;
import android.view.View;

import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.MCeFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeFieldFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class InformationsRAFragment extends RMCeBaseFragment {

    FormDateTime eventDate;
    FormLink typeAcc;
    FormLink object;
    FormLink suites;

    @Override
    protected void setupView(View v)
    {
        eventDate = (FormDateTime)v.findViewById(R.id.eventDate);
        typeAcc = (FormLink)v.findViewById(R.id.typeAcc);
        object = (FormLink)v.findViewById(R.id.object);
        suites = (FormLink)v.findViewById(R.id.suites);

        // Resolves the stored key through the generic getDBValuesForKey lookup using
        // MCeTypeAccDataType, the same class named in its bundle below. A null or empty key is
        // returned unchanged.
        typeAcc.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                String key = wrapper.getString("");
                if (key == null || key.isEmpty()) {
                    return key;
                }
                return MCeFieldsDataSource.getDBValuesForKey(MCeKeyLabelDataType.MCeTypeAccDataType.class, key);
            }
        });

        object.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                String key = wrapper.getString("");
                if (key == null || key.isEmpty()) {
                    return key;
                }
                return MCeFieldsDataSource.objetForKey(key);
            }
        });

        // Only two parameter labels apply here. MC_LIBDEM titles object, as in
        // InformationsFragment. MC_LIBNAT, which titles nature there, titles typeAcc here. An
        // empty label keeps the layout's title.
        String libdem_label = ParametersDataSource.getLabel("MC_LIBDEM");
        String libnat_label = ParametersDataSource.getLabel("MC_LIBNAT");

        if (!libdem_label.isEmpty()) {
            object.setTitle(libdem_label);
        }

        if (!libnat_label.isEmpty()) {
            typeAcc.setTitle(libnat_label);
        }

        ModelWrapper informationsAccessor = MCeModelProvider.getInstance().getInformation();

        eventDate.setFieldWrapper(informationsAccessor.getChildWrapper("eventDate"));

        // typeAcc is a child key that InformationsFragment does not bind, and nature, source and
        // motif are not bound here.
        typeAcc.setFieldWrapper(informationsAccessor.getChildWrapper("typeAcc"));

        object.setFieldWrapper(informationsAccessor.getChildWrapper("object"));
        suites.setFieldWrapper(informationsAccessor.getChildWrapper("suites"));

        Bundle typeAccBundle = new Bundle();
        typeAccBundle.putString("type", MCeKeyLabelDataType.MCeTypeAccDataType.class.toString());

        typeAcc.setFragmentClass(MCeFieldFragment.className());
        typeAcc.setBundle(typeAccBundle);

        Bundle objBundle = new Bundle();
        objBundle.putString("type", MCeKeyLabelDataType.MCeObjectDataType.class.toString());

        object.setFragmentClass(MCeFieldFragment.className());
        object.setBundle(objBundle);

        // suites gets no adapter here, only its picker and bundle.
        Bundle sutBundle = new Bundle();
        sutBundle.putString("type", MCeKeyLabelDataType.MCeSuiteDataType.class.toString());

        suites.setFragmentClass(MCeFieldFragment.className());
        suites.setBundle(sutBundle);
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.mce_title_informations);
    }

    @Override
    protected int getLayout() {
        return R.layout.ra_informations;
    }
}
