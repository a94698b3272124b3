/*
 * Builds the informations step by binding the event date and several coded fields to children of
 * the information model from MCeModelProvider. Object, nature, source, motif and suites each open
 * MCeFieldFragment, which learns which key/label data type to list from a "type" string in the
 * link's bundle. Object and nature display the label for their stored key through
 * MCeFieldsDataSource. The titles of four links can be replaced by configured parameter labels.
 * The reporting service widget is optional in the layout and is wired only when present.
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
import com.solrelia.lsmobile.apps.mce.lists.BSFieldFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeFieldFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class InformationsFragment extends RMCeBaseFragment
{
	FormDateTime eventDate;
	FormLink reportingService;
    FormLink object;
    FormLink nature;
	FormLink source;
	FormLink motif;
	FormLink suites;

    @Override
    protected void setupView(View v)
    {
        eventDate = (FormDateTime)v.findViewById(R.id.eventDate);
        reportingService = (FormLink)v.findViewById(R.id.reportingService);
        object = (FormLink)v.findViewById(R.id.object);
        nature = (FormLink)v.findViewById(R.id.nature);
        source = (FormLink)v.findViewById(R.id.source);
        motif = (FormLink)v.findViewById(R.id.motif);
        suites = (FormLink)v.findViewById(R.id.suites);

        // Shows the label for the stored object key. A null or empty key is returned unchanged and
        // not looked up. Source, motif and suites get no adapter here.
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

        // Same pattern as object, but the key is resolved through natureForKey.
        nature.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                String key = wrapper.getString("");
                if (key == null || key.isEmpty()) {
                    return key;
                }
                return MCeFieldsDataSource.natureForKey(key);
            }
        });

        // These labels come from the parameters data source. A non-empty value replaces the link's
        // title, and an empty one keeps the title from the layout. MC_LIBDEM titles object,
        // MC_LIBNAT titles nature, MC_LIBSRC titles source and MC_LIBMOT titles motif.
        String libdem_label = ParametersDataSource.getLabel("MC_LIBDEM");
        String libnat_label = ParametersDataSource.getLabel("MC_LIBNAT");
        String libsrc_label = ParametersDataSource.getLabel("MC_LIBSRC");
        String libmot_label = ParametersDataSource.getLabel("MC_LIBMOT");

        if (!libdem_label.isEmpty()) {
            object.setTitle(libdem_label);
        }

        if (!libnat_label.isEmpty()) {
            nature.setTitle(libnat_label);
        }

        if (!libsrc_label.isEmpty()) {
            source.setTitle(libsrc_label);
        }

        if (!libmot_label.isEmpty()) {
            motif.setTitle(libmot_label);
        }

        ModelWrapper informationsAccessor = MCeModelProvider.getInstance().getInformation();

        eventDate.setFieldWrapper(informationsAccessor.getChildWrapper("eventDate"));

        // findViewById returns null when the layout has no view with that id, so the reporting
        // service is bound only if the layout contains it. The other widgets are used without this
        // check.
        if (this.reportingService != null) {
            this.reportingService.setFieldWrapper(informationsAccessor.getChildWrapper("reportingService"));
        }

        // Each key names a child of the information model. InformationsRAFragment binds object and
        // suites to the same keys on the same model.
        object.setFieldWrapper(informationsAccessor.getChildWrapper("object"));
        nature.setFieldWrapper(informationsAccessor.getChildWrapper("nature"));
        source.setFieldWrapper(informationsAccessor.getChildWrapper("source"));
        motif.setFieldWrapper(informationsAccessor.getChildWrapper("motif"));
        suites.setFieldWrapper(informationsAccessor.getChildWrapper("suites"));

        // This bundle is created even when reportingService is null. It carries no extras, so
        // BSFieldFragment receives an empty bundle.
        Bundle reportingServicesBundle = new Bundle();

        if (this.reportingService != null) {
            this.reportingService.setFragmentClass(BSFieldFragment.class);
            this.reportingService.setBundle(reportingServicesBundle);
        }


        Bundle objBundle = new Bundle();
        // Class.toString() yields "class " plus the binary name, e.g. "class
        // com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType$MCeObjectDataType". Any
        // reader of "type" receives this form, not getName().
        objBundle.putString("type", MCeKeyLabelDataType.MCeObjectDataType.class.toString());

        // Every MCeFieldFragment link takes its list type only from the "type" string. Each link
        // therefore gets its own bundle naming its own data type class.
        object.setFragmentClass(MCeFieldFragment.className());
        object.setBundle(objBundle);

        Bundle natBundle = new Bundle();
        natBundle.putString("type", MCeKeyLabelDataType.MCeNatureDataType.class.toString());

        nature.setFragmentClass(MCeFieldFragment.className());
        nature.setBundle(natBundle);

        Bundle srcBundle = new Bundle();
        srcBundle.putString("type", MCeKeyLabelDataType.MCeSourceDataType.class.toString());

        source.setFragmentClass(MCeFieldFragment.className());
        source.setBundle(srcBundle);

        Bundle motBundle = new Bundle();
        motBundle.putString("type", MCeKeyLabelDataType.MCeMotifDataType.class.toString());

        motif.setFragmentClass(MCeFieldFragment.className());
        motif.setBundle(motBundle);

        Bundle sutBundle = new Bundle();
        sutBundle.putString("type", MCeKeyLabelDataType.MCeSuiteDataType.class.toString());

        suites.setFragmentClass(MCeFieldFragment.className());
        suites.setBundle(sutBundle);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getTitle()
	{
		return LSMobileApplication.i18n(R.string.mce_title_informations);
	}

    @Override
    protected int getLayout() {
        return R.layout.mce_informations;
    }
}
