/*
 * Binds the information step's date-time picker to the "datetime" field of the root model held by
 * FVeModelProvider, so what is entered here is written into that shared model. Title and layout
 * reach BaseFragment through getTitle and getLayout.
 */
package com.solrelia.lsmobile.apps.fve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FVeInformationsFragment extends BaseFragment {

    FormDateTime datetime;

    @Override
    protected void setupView(View rootLayout) {
        datetime = (FormDateTime) rootLayout.findViewById(R.id.datetime);
        // The root is fetched from the provider on each setupView rather than kept by the
        // fragment.
        RootModelWrapper root = FVeModelProvider.getInstance().getRoot();
        datetime.setFieldWrapper(root.getChildWrapper("datetime"));
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_application_fve);
    }

    @Override
    protected int getLayout() {
        return R.layout.fve_info;
    }

}
