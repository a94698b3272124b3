/*
 * Form step for the offender's identity, two optional parent blocks, and two infraction toggles.
 * Widgets are bound to children of three provider wrappers: the interceptee, parent 1 and parent
 * 2. Two toggles are bound to the infraction. Four country links share one display rule that turns
 * a country code into its name. Before the civility dropdown is bound, its enum validator receives
 * the civility map of the current NatInf. When chained MIFs are queued, the offender-presence
 * toggle is disabled.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantBirthCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantBirthCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeContrevenantNationality;
import com.solrelia.lsmobile.apps.gve.lists.GVeParent1BirthCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeParent1BirthCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeParent2BirthCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeParent2BirthCountry;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

/**
 * Permet d'éditer les informations relative au contrevenant.
 */

public class ContrevenantFragment extends BaseFragment {
    @Override
    protected void setupView(View view) {
        // The widget comes from the ContrevenantAbsent view id but is bound to the infraction's
        // ContrevenantPresent child.
        FormToggleWithNull contrevenantPresent = view.findViewById(R.id.ContrevenantAbsent);
        FormDropDown civilite = view.findViewById(R.id.Civilite);
        FormEditText nom = view.findViewById(R.id.Nom);
        FormEditText nomUsage = view.findViewById(R.id.NomUsage);
        FormEditText prenom = view.findViewById(R.id.Prenom);
        FormEditText siret = view.findViewById(R.id.Siret);
        // The input type is set on the inner EditText, so SIRET entry uses the numeric keyboard.
        siret.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        FormDateStupidFormat dateNaissance = view.findViewById(R.id.DateNaissance);
        FormLink paysNaissance = view.findViewById(R.id.PaysNaissance);
        FormLink nationality = view.findViewById(R.id.nationality);
        FormEditText communeNaissanceText = view.findViewById(R.id.CommuneNaissanceText);
        FormLink communeNaissanceLink = view.findViewById(R.id.CommuneNaissanceLink);
        FormToggleWithNull proprietaire = view.findViewById(R.id.proprietaireVehicule);

        // Parent 1 widgets. A toggle, a title, names, a birth date, a free-text city, a city pick
        // link and a country link. Parent 2 below has the same set.
        FormToggleWithNull addParent1Info = view.findViewById(R.id.add_parent1_info);
        FormEditText entitled1 = view.findViewById(R.id.entitled_parent_1);
        FormEditText parentName1 = view.findViewById(R.id.parent1_name);
        FormEditText parentFirstName1 = view.findViewById(R.id. parent1_firstName);
        FormDateStupidFormat dateNaissance1 = view.findViewById(R.id.parent1_date_of_birth);
        FormEditText parent1CityText = view.findViewById(R.id.parent1_birth_city_text);
        FormLink parent1CityLink = view.findViewById(R.id.parent1_birth_city_link);
        FormLink parent1Birthcountry = view.findViewById(R.id.parent1_birth_country);


        FormToggleWithNull addParent2Info = view.findViewById(R.id.add_parent2_info);
        FormEditText entitled2 = view.findViewById(R.id.entitled_parent_2);
        FormEditText parentName2 = view.findViewById(R.id.parent2_name);
        FormEditText parentFirstName2 = view.findViewById(R.id.parent2_firstName);
        FormDateStupidFormat dateNaissance2 = view.findViewById(R.id.parent2_date_of_birth);
        FormEditText parent2CityText = view.findViewById(R.id.parent2_birth_city_text);
        FormLink parent2CityLink = view.findViewById(R.id.parent2_birth_city_link);
        FormLink parent2Birthcountry = view.findViewById(R.id.parent2_birth_country);


        // Birth country label: a stored code becomes its name through Countries. A null or empty
        // value is returned as is. The parent 1, parent 2 and nationality links below use the same
        // rule.
        paysNaissance.setAdapter(fw -> {
            String s = fw.getString("");
            if (s != null && !s.isEmpty()) {
                return Countries.get(s).getName();
            } else {
                return s;
            }
        });
        parent1Birthcountry.setAdapter(fw -> {
            String s = fw.getString("");
            if (s != null && !s.isEmpty()) {
                return Countries.get(s).getName();
            } else {
                return s;
            }
        });
        parent2Birthcountry.setAdapter(fw -> {
            String s = fw.getString("");
            if (s != null && !s.isEmpty()) {
                return Countries.get(s).getName();
            } else {
                return s;
            }
        });

        // Nationality is stored as a country code too, so it displays as a country name.
        nationality.setAdapter(fw -> {
            String s = fw.getString("");
            if (s != null && !s.isEmpty()) {
                return Countries.get(s).getName();
            } else {
                return s;
            }
        });

        ModelWrapper personneIntercepteeWrapper = GVeModelProvider.getInstance().getPersonneInterceptee();
        ((com.solrelia.longform.validators.Enum)personneIntercepteeWrapper.getChildWrapper("Civilite").getValidator()).setEnumMap(GVeModelProvider.getInstance()
                .getNatInf().getEnumCivilite());
        civilite.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("Civilite"));
        nom.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("Nom"));
        nomUsage.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("NomUsage"));
        prenom.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("Prenom"));
        siret.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("Siret"));
        // Birth dates are bound through getModelWrapper rather than getChildWrapper, as are both
        // parent dates.
        dateNaissance.setFieldWrapper(personneIntercepteeWrapper.getModelWrapper("DateNaissance"));
        paysNaissance.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("PaysNaissance"));
        nationality.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("Nationalite"));
        communeNaissanceText.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("CommuneNaissanceText"));
        // City of birth has both a free-text field and a pick link, each bound to its own child.
        communeNaissanceLink.setFieldWrapper(personneIntercepteeWrapper.getChildWrapper("CommuneNaissanceLink"));

        // Each parent field fetches its wrapper from the provider again. The addParentInfo child
        // drives the toggle of each block.
        addParent1Info.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("addParentInfo"));
        entitled1.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("Intitule"));
        parentName1.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("Nom"));
        parentFirstName1.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("Prenom"));
        dateNaissance1.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getModelWrapper("DateNaissance"));
        parent1CityText.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("CommuneNaissanceText"));
        parent1CityLink.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("CommuneNaissanceLink"));
        parent1Birthcountry.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("PaysNaissance"));

        addParent2Info.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("addParentInfo"));
        entitled2.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("Intitule"));
        parentName2.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("Nom"));
        parentFirstName2.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("Prenom"));
        dateNaissance2.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getModelWrapper("DateNaissance"));
        parent2CityLink.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("CommuneNaissanceLink"));
        parent2CityText.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("CommuneNaissanceText"));
        parent2Birthcountry.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("PaysNaissance"));

        // The presence and vehicle-owner toggles write to the infraction, not to the person
        // wrappers.
        ModelWrapper infractionWrapper = GVeModelProvider.getInstance().getInfraction();
        contrevenantPresent.setFieldWrapper(infractionWrapper.getChildWrapper("ContrevenantPresent"));
        proprietaire.setFieldWrapper(infractionWrapper.getChildWrapper("proprietaireVehicule"));

        // Only the link widgets get pick-list fragments. The free-text city fields have none.
        paysNaissance.setFragmentClass(GVeContrevenantBirthCountry.class);
        parent1Birthcountry.setFragmentClass(GVeParent1BirthCountry.class);
        parent1CityLink.setFragmentClass(GVeParent1BirthCity.class);

        parent2Birthcountry.setFragmentClass(GVeParent2BirthCountry.class);
        parent2CityLink.setFragmentClass(GVeParent2BirthCity.class);

        nationality.setFragmentClass(GVeContrevenantNationality.class);
        communeNaissanceLink.setFragmentClass(GVeContrevenantBirthCity.class);
        // With chained MIFs queued, the presence child is disabled. This method never re-enables
        // it when the list is empty.
        if (!Settings.GVe.CHAINED_MIFS.isEmpty())
            infractionWrapper.getChildWrapper("ContrevenantPresent").setIsEnabled(false);
        // The dropdown shows labels without codes. The stored civility string is then selected so
        // the current value appears on screen.
        civilite.showCode(false);
        civilite.setItemSelected(GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("Civilite").getString());
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_contrevenant;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_contrevenant);
    }

}
