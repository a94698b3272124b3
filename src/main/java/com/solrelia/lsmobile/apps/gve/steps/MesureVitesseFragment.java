/*
 * Builds the speed-measurement step of the GVe form, which binds on-screen widgets to two model
 * subtrees taken from the GVeModelProvider singleton. The road type link is bound to the
 * "TypeVoie" child of the vitesse model. The numeric fields, the unit labels and the
 * retained-speed widget are bound to children of the vitesse-mesure model. Widgets must be looked
 * up in setupView before any wrapper is attached, because each setFieldWrapper call runs on the
 * view found just above it.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormBoundValue;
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

public class MesureVitesseFragment extends BaseFragment {
    FormText unit1, unit2, unit3, vitesseMax, vitesseMin;
    FormBoundValue vitesseRetenueX;
    FormEditText vitesseLegaleAutorisee, vitesseMesuree, vitesseRetenue;
    FormLink typeVoie;

    @Override
    protected void setupView(View view) {

        unit1 = view.findViewById(R.id.unit1);
        unit2 = view.findViewById(R.id.unit2);
        typeVoie = view.findViewById(R.id.TypeVoie);
        vitesseLegaleAutorisee = view.findViewById(R.id.VitesseLegaleAutorisee);
        // Numeric keyboard and right alignment make the legal speed entry consistent with the
        // measured speed field configured below.
        vitesseLegaleAutorisee.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        vitesseLegaleAutorisee.getEditText().setGravity(Gravity.RIGHT);
        vitesseMesuree = view.findViewById(R.id.VitesseMesuree);
        vitesseMesuree.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        vitesseMesuree.getEditText().setGravity(Gravity.RIGHT);
        // Unlike the plain edit fields, the retained speed is a FormBoundValue found under the
        // lower-case id vitesseRetenue, so it can show a value together with bounds and unit.
        vitesseRetenueX = view.findViewById(R.id.vitesseRetenue);
        typeVoie.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // The stored road-type code, or an empty string when the field is unset, is used
                // as the key into enumTypeVoie, so the link displays the label mapped to that code
                // rather than the raw code.
                String value = wrapper.getString("");
                return HardCodedEnums.enumTypeVoie.get(value);
            }
        });
        ModelWrapper vitesseW = GVeModelProvider.getInstance().getVitesse();
        typeVoie.setFieldWrapper(vitesseW.getChildWrapper("TypeVoie"));

        ModelWrapper vitesseMesureW = GVeModelProvider.getInstance().getVitesseMesure();
        vitesseLegaleAutorisee.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseLegaleAutorisee"));
        vitesseMesuree.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseMesuree"));
        // Both unit labels read the same "unit" child, so they always display the same unit
        // string.
        unit1.setFieldWrapper(vitesseMesureW.getChildWrapper("unit"));
        unit2.setFieldWrapper(vitesseMesureW.getChildWrapper("unit"));
        vitesseRetenueX.setFieldWrapper(vitesseMesureW.getChildWrapper("VitesseRetenue"));
        // Max and min come from the "vitesseMax" and "vitesseMin" children of the same measurement
        // model, and the unit from the shared "unit" child, so the bound widget reflects whatever
        // those children currently hold.
        vitesseRetenueX.setMaxWrapper(vitesseMesureW.getChildWrapper("vitesseMax"));
        vitesseRetenueX.setMinWrapper(vitesseMesureW.getChildWrapper("vitesseMin"));
        vitesseRetenueX.setUnitWrapper(vitesseMesureW.getChildWrapper("unit"));

        // Tapping the road-type link opens GVeTypeVoieFragment, where the code read by the adapter
        // above is chosen.
        typeVoie.setFragmentClass(GVeTypeVoieFragment.class);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_mesure_vitesse);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_mesure_vitesse;
    }

}
