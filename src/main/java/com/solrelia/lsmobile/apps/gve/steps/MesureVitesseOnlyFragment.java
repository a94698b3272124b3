/*
 * Builds the speed-only variant of the speed-measurement step, binding three numeric edit fields
 * and three unit labels to the vitesse-mesure model and the road-type link to the vitesse model
 * from GVeModelProvider. Unlike the bounded variant, the retained speed here is a free numeric
 * entry rather than a value shown with min and max. Views come from the gve_mesure_vitesse_only
 * layout and must be found before their wrappers are set.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeTypeVoieFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesureVitesseOnlyFragment extends BaseFragment {
    FormText unit1, unit2, unit3;
    FormEditText vitesseLegaleAutorisee, vitesseMesuree, vitesseRetenue;
    FormLink typeVoie;

    @Override
    protected void setupView(View view) {

        unit1 = view.findViewById(R.id.unit1);
        unit2 = view.findViewById(R.id.unit2);
        unit3 = view.findViewById(R.id.unit3);
        typeVoie = view.findViewById(R.id.TypeVoie);
        vitesseLegaleAutorisee = view.findViewById(R.id.VitesseLegaleAutorisee);
        vitesseLegaleAutorisee.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        vitesseLegaleAutorisee.getEditText().setGravity(Gravity.RIGHT);
        vitesseMesuree = view.findViewById(R.id.VitesseMesuree);
        vitesseMesuree.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        vitesseMesuree.getEditText().setGravity(Gravity.RIGHT);
        // Here VitesseRetenue is an editable number under an upper-case id, entered by the user
        // instead of being displayed with limits.
        vitesseRetenue = view.findViewById(R.id.VitesseRetenue);
        vitesseRetenue.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        vitesseRetenue.getEditText().setGravity(Gravity.RIGHT);
        typeVoie.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // An unset road type reads as an empty string, which is then looked up in
                // enumTypeVoie to get the displayed label.
                String value = wrapper.getString("");
                return HardCodedEnums.enumTypeVoie.get(value);
            }
        });
        ModelWrapper vitesseW = GVeModelProvider.getInstance().getVitesse();
        typeVoie.setFieldWrapper(vitesseW.getChildWrapper("TypeVoie"));

        ModelWrapper vitesseMesureW = GVeModelProvider.getInstance().getVitesseMesure();
        vitesseLegaleAutorisee.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseLegaleAutorisee"));
        vitesseMesuree.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseMesuree"));
        // All three speed fields write into the same vitesse-mesure model, so values typed here
        // are visible to any other step bound to that model.
        vitesseRetenue.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseRetenue"));
        unit1.setFieldWrapper(vitesseMesureW.getChildWrapper("unit"));
        unit2.setFieldWrapper(vitesseMesureW.getChildWrapper("unit"));
        // Every unit label reads the single "unit" child, keeping the three displayed units
        // identical.
        unit3.setFieldWrapper(vitesseMesureW.getChildWrapper("unit"));
        typeVoie.setFragmentClass(GVeTypeVoieFragment.class);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_mesure_vitesse);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_mesure_vitesse_only;
    }

}
