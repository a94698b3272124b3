/*
 * Form step for the offender's postal and contact address. Every widget in setupView is bound to a
 * child of the provider's interceptee address wrapper. The country, city and street links each
 * open their own pick-list fragment. Country and city have display adapters that turn stored
 * values into readable labels.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.MailEditText;
import com.solrelia.longform.widgets.NumberEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantAddressCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantAddressCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantAddressStreet;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Permet de remplir l'adresse du contrevenant.
 */
public class ContrevenantAdresseFragment extends BaseFragment {
    /**
     * These fields are not assigned by setupView, which declares locals of the same names.
     */
    FormLink pays;
    FormLink communeLink;
    FormEditText communeText;
    FormLink libelleVoieLink;
    FormEditText libelleVoieText;
    FormEditText numero;
    FormEditText codePostal;
    FormDropDown bisTer;
    private boolean mIsFirstPassage = true;

    @Override
    protected void setupView(View view) {
        FormLink pays = view.findViewById(R.id.Pays);
        FormEditText communeText = view.findViewById(R.id.CommuneText);
        FormLink communeLink = view.findViewById(R.id.CommuneLink);
        FormLink libelleVoieLink = view.findViewById(R.id.LibelleVoieLink);
        FormEditText libelleVoieText = view.findViewById(R.id.LibelleVoieText);
        NumberEditText numero = view.findViewById(R.id.Numero);
        FormEditText codePostal = view.findViewById(R.id.CodePostal);
        FormDropDown bisTer = view.findViewById(R.id.BisTer);
        FormEditText complement = view.findViewById(R.id.complement);
        NumberEditText phoneNumber = view.findViewById(R.id.phoneNumber);
        MailEditText mail = view.findViewById(R.id.mail);

        // Turns a stored country code into its name through Countries. A null or empty value is
        // returned unchanged, so an unset country shows as null or "".
        pays.setAdapter(fw -> {
            String s = fw.getString("");
            if (s != null && !s.isEmpty()) {
                return Countries.get(s).getName();
            } else {
                return s;
            }
        });
        // The label is rebuilt from the provider's address, not from fw. It uses CommuneLink and
        // CodePostal. Commune "Lyon" with code "69001" gives "Lyon (69001)". With no code it gives
        // "Lyon". With no commune it is empty, even if a code is present.
        communeLink.setAdapter(fw ->{

            ModelWrapper pi = GVeModelProvider.getInstance().getPersonneIntercepteeAddress();
            String commune = pi.getChildWrapper("CommuneLink").toHumanReadable();
            String postalCode = pi.getChildWrapper("CodePostal").toHumanReadable();

            if (commune == null || commune.isEmpty()) {
                return "";
            } else if (postalCode == null || postalCode.isEmpty()){
                return commune;
            } else {
                return commune + " (" + postalCode + ")";
            }
        });
        // All address widgets share this one wrapper, fetched once, instead of calling the
        // provider for each field.
        ModelWrapper personneIntercepteeAddress = GVeModelProvider.getInstance().getPersonneIntercepteeAddress();
        libelleVoieLink.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("LibelleVoieLink"));
        libelleVoieText.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("LibelleVoieText"));
        numero.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("Numero"));
        // The postal code widget edits CodePostalProxy. The city label above reads CodePostal.
        codePostal.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("CodePostalProxy"));
        bisTer.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("BisTer"));
        communeLink.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("CommuneLink"));
        communeText.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("CommuneText"));
        pays.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("Pays"));
        complement.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("ComplementAdresse"));
        phoneNumber.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("Telephone"));
        mail.setFieldWrapper(personneIntercepteeAddress.getChildWrapper("MessagerieElectronique"));
        pays.setFragmentClass(GVeContrevenantAddressCountry.class);
        communeLink.setFragmentClass(GVeContrevenantAddressCity.class);
        libelleVoieLink.setFragmentClass(GVeContrevenantAddressStreet.class);
        // Only the entry label is shown in the street-number suffix dropdown, not its code.
        bisTer.showCode(false);
    }

    /**
     * Only delegates to the base class. No address state is refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_contrevenant_adresse;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_adresse);
    }

}
