/*
 * Binds each vehicle widget to the child of the shared vehicle model that has the same name.
 * setupView first looks up the five widgets. It then attaches display adapters so stored codes for
 * country and type are shown as readable text, and binds the wrappers. Next it names the list
 * screen behind each link. It ends by registering the rule that a new make resets the model.
 */
package com.solrelia.lsmobile.apps.fve.steps;

import android.annotation.SuppressLint;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.apps.fve.lists.FVeVehicleCountry;
import com.solrelia.lsmobile.apps.fve.lists.FVeVehicleMake;
import com.solrelia.lsmobile.apps.fve.lists.FVeVehicleModel;
import com.solrelia.lsmobile.apps.fve.lists.FVeVehicleType;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Vehicle step: country, make, model and type are picked on separate list screens through
 * FormLink, while the plate is edited in place.
 */
public class FVeVehicleFragment extends BaseFragment {

    /**
     * Reassigned on each setupView, so they always point at the most recently inflated layout.
     */
    FormLink country;
    FormLink make;
    FormLink model;
    FormEditText immatriculation;
    FormLink type;

    // Static, so it holds no fragment.
    private static final FieldListener MAKE_LISTENER = new FieldListener() {
        @Override
        public void onValueChange(Object value) {
            // Looks the model field up again on each change instead of capturing a wrapper, so it
            // acts on whichever vehicle model the provider holds at that moment.
            FieldWrapper modelWrapper = FVeModelProvider.getInstance().getVehicle().getChildWrapper("model");
            // Setting null empties the model choice; without this a model picked for the previous
            // make would stay selected.
            modelWrapper.set(null);
        }

        // Only value changes matter for this rule, so the remaining notifications do nothing.
        @Override
        public void onRequiredChange(boolean isRequired) {

        }

        @Override
        public void onReadOnlyChange(boolean isReadOnly) {

        }

        @Override
        public void onEnabledChange(boolean isEnabled) {

        }

        @Override
        public void onValidityChange(boolean isValid, int type) {

        }
    };

    @SuppressLint("ResourceType")
    @Override
    protected void setupView(View rootView) {

        country = (FormLink) rootView.findViewById(R.id.country);
        make = (FormLink) rootView.findViewById(R.id.make);
        model = (FormLink) rootView.findViewById(R.id.model);
        immatriculation = (FormEditText) rootView.findViewById(R.id.immatriculation);
        type = (FormLink) rootView.findViewById(R.id.type);

        country.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // Reads the stored country code with "" as the fallback. A non-empty code is shown
                // as its name from Countries; a null or empty code is returned unchanged.
                String code = wrapper.getString("");
                if (code != null && !code.isEmpty()) {
                    return Countries.get(code).getName();
                } else {
                    return code;
                }
            }
        });

        FieldWrapper wrapper;
        ModelWrapper vehicle = FVeModelProvider.getInstance().getVehicle();

        wrapper = vehicle.getChildWrapper("country");
        country.setFieldWrapper(wrapper);

        wrapper = vehicle.getChildWrapper("make");
        make.setFieldWrapper(wrapper);

        wrapper = vehicle.getChildWrapper("model");
        model.setFieldWrapper(wrapper);

        wrapper = vehicle.getChildWrapper("immatriculation");
        immatriculation.setFieldWrapper(wrapper);

        wrapper = vehicle.getChildWrapper("type");
        // Type is stored as a code; the text shown is whatever NatInf.getEnumGenreVehicle() maps
        // that code to.
        type.setAdapter(fieldWrapper -> NatInf.getEnumGenreVehicle().get(fieldWrapper.getString("")));
        type.setFieldWrapper(wrapper);

        // Names the list screen each link opens when tapped. The plate field has none because it
        // is edited in place.
        country.setFragmentClass(FVeVehicleCountry.class);
        make.setFragmentClass(FVeVehicleMake.class);
        model.setFragmentClass(FVeVehicleModel.class);
        type.setFragmentClass(FVeVehicleType.class);

        // Changing the make clears the selected model
        wrapper = vehicle.getChildWrapper("make");
        // Removed first so that the make field holds this listener only once.
        wrapper.removeListener(MAKE_LISTENER);
        // MAKE_LISTENER is one shared object, so removing it and then adding it leaves a single
        // registration even when setupView runs again for a recreated view.
        wrapper.addListener(MAKE_LISTENER);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.fve_title_vehicle);
    }

    @Override
    protected int getLayout() {
        // Reuses the mce_vehicule layout, which must contain every id looked up in setupView.
        return R.layout.mce_vehicule;
    }



}
