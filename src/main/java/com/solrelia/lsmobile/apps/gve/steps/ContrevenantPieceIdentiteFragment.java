/*
 * Binds the identity-document fields of the intercepted person in the shared GVe model to the
 * widgets of this step, so each edit is written straight into that model. The issuing-country and
 * document-type links show readable labels through adapters, and four links open list fragments to
 * pick their values. The licence-retention toggle is bound to the infraction model instead of the
 * person model. When the issue date is validated, the code reads birth date, issue date, licence
 * category and issuing country back from the model and hands them to AgeChecker, which may show an
 * alert.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.utils.ParameterFunction;
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.helpers.AgeChecker;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantDriverLicenceFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantIdCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantIdCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeTypeId;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ContrevenantPieceIdentiteFragment extends BaseFragment {

    @Override
    protected void setupView(View rootView) {
        final FormLink                 naturePiLink                 = rootView.findViewById(R.id.NaturePIEnumLink);
        final FormEditText             naturePiText                 = rootView.findViewById(R.id.NaturePIText);
        final FormLink                 paysDelivrancePiLink         = rootView.findViewById(R.id.PaysDelivrancePI);
        final FormLink                 lieuDelivrancePiLink         = rootView.findViewById(R.id.LieuDelivrancePILink);
        final FormEditText             lieuDelivrancePiText         = rootView.findViewById(R.id.LieuDelivrancePIText);
        final FormEditText             numero                       = rootView.findViewById(R.id.Numero);
        final FormDateStupidFormat     dateDelivrancePi             = rootView.findViewById(R.id.DateDelivrancePI);
        final FormLink                 categoriePermisLink          = rootView.findViewById(R.id.CategoriePermis);
        final FormToggleWithNull       ftwn                         = rootView.findViewById(R.id.RetentionPermisDeConduire);
        final FormEditText             autoriteDelivrance           = rootView.findViewById(R.id.autorite_delivrance);
        final ModelWrapper             personneIntercepteeAccessor  = GVeModelProvider.getInstance().getPersonneInterceptee();

        // The stored value is a country code turned into a display name through Countries; a null
        // or empty code is returned as is, so Countries.get is only called with a non-empty code,
        // and an empty field shows as an empty label.
        paysDelivrancePiLink  .setAdapter(wrapper -> { String value = wrapper.getString(""); return value == null || value.isEmpty() ? value :Countries.get(value).getName(); });
        // The stored document-type code is looked up in the enumNaturePI table, with an absent
        // value read as the empty string before the lookup.
        naturePiLink          .setAdapter(wrapper -> HardCodedEnums.enumNaturePI  .get(wrapper.getString("")));

        // Each widget reads and writes one named child of the person model, so values entered here
        // are the same ones other steps read from GVeModelProvider.
        naturePiLink               .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("NaturePIProxyEnum"));
        naturePiText               .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("NaturePIProxyText"));
        paysDelivrancePiLink       .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("PaysDelivrancePI"));
        numero                     .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("NumeroPI"));
        // The date widget is bound through getModelWrapper, while the validation below reads the
        // same DateDelivrancePI key through getChildWrapper.
        dateDelivrancePi           .setFieldWrapper(personneIntercepteeAccessor.getModelWrapper("DateDelivrancePI"));
        lieuDelivrancePiText       .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("LieuDelivrancePIText"));
        lieuDelivrancePiLink       .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("LieuDelivrancePILink"));
        categoriePermisLink        .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("CategoriePermis"));
        autoriteDelivrance         .setFieldWrapper(personneIntercepteeAccessor.getChildWrapper("AutoriteDelivrancePC"));
        // The retention toggle is stored on the infraction, not on the person.
        ftwn                       .setFieldWrapper(GVeModelProvider.getInstance().getInfraction().getChildWrapper("RetentionPermisDeConduire"));

        // Each link opens its list fragment, where the user picks the value stored in the bound
        // field.
        paysDelivrancePiLink        .setFragmentClass(GVeContrevenantIdCountry.class);
        lieuDelivrancePiLink        .setFragmentClass(GVeContrevenantIdCity.class);
        naturePiLink                .setFragmentClass(GVeTypeId.class);
        categoriePermisLink         .setFragmentClass(GVeContrevenantDriverLicenceFragment.class);

        // The validation reads every value from the model, not from the widgets, so it also sees
        // the birth date, category and country entered elsewhere.
        dateDelivrancePi.setValidationFunction(new ParameterFunction() {
            @Override
            public void apply() {
                // A date field not entered yet reads null, and is passed on as a null date.
                DateLinkType  dateNaissance  = (DateLinkType) personneIntercepteeAccessor.getChildWrapper("DateNaissance")     .get();
                DateLinkType  dateDelivrance = (DateLinkType) personneIntercepteeAccessor.getChildWrapper("DateDelivrancePI")  .get();
                String        categorie      = personneIntercepteeAccessor.getChildWrapper("CategoriePermis")   .getString("");
                String        pays           = personneIntercepteeAccessor.getChildWrapper("PaysDelivrancePI")  .getString("");

                // requireActivity and requireContext throw IllegalStateException if the fragment
                // is not attached when the validation runs.
                AgeChecker.showAlertDialogIfAgeNotValid(
                        dateNaissance == null ? null : dateNaissance.getDate(),
                        dateDelivrance == null ? null : dateDelivrance.getDate(),
                        pays,
                        categorie,
                        requireActivity(),
                        requireContext()
                );
            }
        });
    }

    /**
     * Title text comes from the localized string resource.
     */
    @Override
    public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_id); }

    /**
     * Layout whose widget ids are looked up in setupView.
     */
    @Override
    protected int getLayout() { return R.layout.gve_contrevenant_piece_identite; }
}
