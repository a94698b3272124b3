/*
 * Shows the vehicle-state step with one link that opens the damages pager. The link is bound to
 * the root model's datetime field read as a string, and tapping it opens
 * FVeVehicleDamagesPagerFragment.
 */
package com.solrelia.lsmobile.apps.fve.steps;

import android.annotation.SuppressLint;
import android.view.View;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FVeVehicleStateFragment extends BaseFragment {

    FormLink damages;

    @SuppressLint("ResourceType")
    @Override
    protected void setupView(View rootView) {

        damages = (FormLink) rootView.findViewById(R.id.damagesBtn);

        FieldWrapper wrapper;
        RootModelWrapper root = FVeModelProvider.getInstance().getRoot();

        // getStringWrapper gives the link a string view of the same date-time field that
        // FVeInformationsFragment edits.
        wrapper = root.getStringWrapper("datetime");
        damages.setFieldWrapper(wrapper);

        damages.setFragmentClass(FVeVehicleDamagesPagerFragment.class);

    }

    @Override
    public String getTitle() {
        // Same title string as FVeVehicleFragment, so both vehicle steps show one heading.
        return LSMobileApplication.i18n(R.string.fve_title_vehicle);
    }

    @Override
    protected int getLayout() {
        return R.layout.fve_vehicule_state;
    }


}
