/*
 * Builds the identity document step for the target of imputation. setupView finds each widget in
 * the given view and gives the country link and the NaturePI link adapters that turn stored codes
 * into display text. It then binds the widgets to named children of the provider's target model.
 * The retention toggle alone is bound to the infraction model from the same GVeModelProvider
 * singleton. Four link widgets are then given the list fragment classes they open, and getTitle
 * prefixes the target's name with "PI ".
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggle;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationIdCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationIdCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeTypeIdTarget;
import com.solrelia.lsmobile.apps.gve.lists.GveTargetImputationDriverLicenseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;

public class TargetImputationPieceIdentiteFragment extends BaseFragment {

    /**
     * Link and text widgets come in pairs for NaturePI and LieuDelivrancePI, and each widget of a
     * pair is bound to its own model key.
     */
    FormLink naturePIEnumLink;
    FormEditText naturePIText;
    FormLink paysDelivrancePI;
    FormLink lieuDelivrancePILink;
    FormEditText lieuDelivrancePIText;
    FormEditText numero;
    FormDateStupidFormat dateDelivrancePI;
    FormLink categoriePermis;
    FormToggle retentionPermisDeConduire;
    FormEditText autoriteDelivrance;

    @Override
    protected void setupView(View view) {
        // Initialise Views.
        naturePIEnumLink = view.findViewById(R.id.NaturePIEnumLink);
        naturePIText = view.findViewById(R.id.NaturePIText);
        paysDelivrancePI = view.findViewById(R.id.PaysDelivrancePI);
        lieuDelivrancePILink = view.findViewById(R.id.LieuDelivrancePILink);
        lieuDelivrancePIText = view.findViewById(R.id.LieuDelivrancePIText);
        numero = view.findViewById(R.id.Numero);
        dateDelivrancePI = view.findViewById(R.id.DateDelivrancePI);
        categoriePermis = view.findViewById(R.id.CategoriePermis);
        retentionPermisDeConduire = view.findViewById(R.id.RetentionPermisDeConduire);
        // Looked up by the autorite_delivrance id but bound below to the AutoriteDelivrancePC key.
        autoriteDelivrance = view.findViewById(R.id.autorite_delivrance);

        paysDelivrancePI.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // Same conversion as the other country links: a non-empty code becomes its country
                // name, and null or "" is returned as read.
                String value = wrapper.getString("");
                if (value != null && !value.isEmpty()) {
                    value = Countries.get(value).getName();
                }

                return value;
            }
        });
        naturePIEnumLink.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // The stored code, or "" when unset, is the key into HardCodedEnums.enumNaturePI,
                // and whatever that lookup returns is the text shown.
                return HardCodedEnums.enumNaturePI.get(wrapper.getString(""));
            }
        });

        ModelWrapper wrapper = GVeModelProvider.getInstance().getTargetOfImputation();

        // NaturePI is stored under two proxy keys, one for the link's enum code and one for free
        // text.
        naturePIEnumLink.setFieldWrapper(wrapper.getChildWrapper("NaturePIProxyEnum"));
        naturePIText.setFieldWrapper(wrapper.getChildWrapper("NaturePIProxyText"));
        paysDelivrancePI.setFieldWrapper(wrapper.getChildWrapper("PaysDelivrancePI"));
        numero.setFieldWrapper(wrapper.getChildWrapper("NumeroPI"));
        // The date widget is bound through getModelWrapper, like DateNaissance in the identity
        // step.
        dateDelivrancePI.setFieldWrapper(wrapper.getModelWrapper("DateDelivrancePI"));
        lieuDelivrancePIText.setFieldWrapper(wrapper.getChildWrapper("LieuDelivrancePIText"));
        lieuDelivrancePILink.setFieldWrapper(wrapper.getChildWrapper("LieuDelivrancePILink"));
        categoriePermis.setFieldWrapper(wrapper.getChildWrapper("CategoriePermis"));
        autoriteDelivrance.setFieldWrapper(wrapper.getChildWrapper("AutoriteDelivrancePC"));

        ModelWrapper infractionWrapper = GVeModelProvider.getInstance().getInfraction();
        // The retention flag is stored on the infraction model, apart from the target's document
        // data, so any code reading that model sees it.
        retentionPermisDeConduire.setFieldWrapper(infractionWrapper.getChildWrapper("RetentionPermisDeConduire"));

        paysDelivrancePI.setFragmentClass(GVeTargetImputationIdCountry.class);
        lieuDelivrancePILink.setFragmentClass(GVeTargetImputationIdCity.class);
        naturePIEnumLink.setFragmentClass(GVeTypeIdTarget.class);
        // The issuing country and place links open their own Id list classes, separate from the
        // birth and address list fragments.
        categoriePermis.setFragmentClass(GveTargetImputationDriverLicenseFragment.class);
    }

    @Override
    public String getTitle() {
        // "PI " followed by the target's name, so name N gives "PI N".
        return "PI " + GVeModelProvider.getInstance().getNameTargetOfImputation();
    }

    @Override
    protected int getLayout() {
        return (R.layout.gve_contrevenant_piece_identite);
    }

}
