/*
 * Form screen for creating an arrete. setupView binds the reference, date and type widgets to
 * child wrappers of the shared ArreteModelProvider accessor. The save button reads those children
 * back from the provider, passes them to CustomArreteDataSource.addArrete, then leaves through
 * done().
 */
package com.solrelia.lsmobile.apps.arretes;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.modelprovider.ArreteModelProvider;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class CreateArrete extends BaseFragment {

    FormDropDown Type;
    FormEditText Identifiant;
    FormDate Date;
    FormButton saveToDb;

    protected void setupView(View view) {
        Identifiant = ((FormEditText) view.findViewById(R.id.Identifiant));
        Date = ((FormDate) view.findViewById(R.id.Date));
        Type = ((FormDropDown) view.findViewById(R.id.Type));
        saveToDb = ((FormButton) view.findViewById(R.id.saveToDb));
        // The widgets must be bound to this same accessor's children, because the click handler
        // reads the values back from the provider rather than from the widgets.
        ModelWrapper arreteModelWrapper = ArreteModelProvider.getInstance().getArreteAccessor();
        arreteModelWrapper.setIsRequired(true);
        // The Identifiant widget is stored under the model child named Reference.
        Identifiant.setFieldWrapper(arreteModelWrapper.getChildWrapper("Reference"));
        Date.setFieldWrapper(arreteModelWrapper.getChildWrapper("Date"));
        Type.setFieldWrapper(arreteModelWrapper.getChildWrapper("Type"));
        saveToDb.setFieldWrapper(arreteModelWrapper);
        saveToDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelWrapper arreteModelWrapper = ArreteModelProvider.getInstance().getArreteAccessor();
                // Arguments go in the order date, reference, type, then an empty string; an unset
                // value is read as an empty string.
                CustomArreteDataSource.addArrete(arreteModelWrapper.getChildWrapper("Date").getString(""),
                arreteModelWrapper.getChildWrapper("Reference").getString(""),
                arreteModelWrapper.getChildWrapper("Type").getString(""),
                "");

                // done() runs the activity's back action, which closes this form.
                done();
            }
        });
        Type.showCode(false);
    }

    public CreateArrete(){

    }

    public void onPause() {
        super.onPause();
    }

    protected int getLayout() {
        return R.layout.create_arrete;
    }

    public boolean hideNavigationBar() {
        return true;
    }

    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_arrete);
    }

}
