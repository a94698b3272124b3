/*
 * Builds the identity step for the target of imputation. setupView finds each widget in the given
 * view and binds most of them to named children of the provider's target model. The two parent
 * fields and the presence toggle are bound to other models from the same GVeModelProvider
 * singleton. Before binding, setupView installs the provider's company civility list as the
 * Civilite validator's enum map and writes SOCIETE into that field, so each run of setupView
 * resets the civility to that value. The birth country link shows a country name derived from the
 * stored code.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.validators.Enum;
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationBirthCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationBirthCountry;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;

public class TargetImputationFragment extends BaseFragment {

    private FormDropDown civilite;
    private FormEditText nom;
    private FormEditText nomUsage;
    private FormEditText prenom;
    private FormEditText siret;
    private FormDateStupidFormat dateNaissance;
    private FormLink paysNaissance;
    private FormEditText communeNaissanceText;
    private FormLink communeNaissanceLink;
    private FormEditText parent1;
    private FormEditText parent2;
    /**
     * Bound to the infraction model's ContrevenantPresent key, not to the target model.
     */
    private FormToggleWithNull contrevenantAbsent;

    @Override
    protected void setupView(View view) {
        // Initialise Views.
        contrevenantAbsent = view.findViewById(R.id.ContrevenantAbsent);
        civilite =view.findViewById(R.id.Civilite);
        nom = view.findViewById(R.id.Nom);
        nomUsage = view.findViewById(R.id.NomUsage);
        prenom = view.findViewById(R.id.Prenom);

        siret = view.findViewById(R.id.Siret);
        // Digits only: unlike the numeric fields of the address step, no decimal flag is set.
        siret.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        dateNaissance = view.findViewById(R.id.DateNaissance);
        paysNaissance = view.findViewById(R.id.PaysNaissance);
        communeNaissanceText = view.findViewById(R.id.CommuneNaissanceText);
        communeNaissanceLink = view.findViewById(R.id.CommuneNaissanceLink);
        parent1 = view.findViewById(R.id.Parent1);
        parent2 = view.findViewById(R.id.Parent2);

        paysNaissance.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // A non-empty stored code is shown as Countries.get(code).getName(); null or an
                // empty string passes through unchanged.
                String value = wrapper.getString("");
                if (value != null && !value.isEmpty()) {
                    value = Countries.get(value).getName();
                }

                return value;
            }
        });

        ModelWrapper wrapper = GVeModelProvider.getInstance().getTargetOfImputation();

        // Civilité : poke the model with a default value
        Enum validator = (Enum) wrapper.getChildWrapper("Civilite").getValidator();
        validator.setEnumMap(GVeModelProvider.getInstance().getNatInf().getEnumCiviliteSociete());
        // Written on every setupView call, after the enum map is in place, so any civility chosen
        // earlier is replaced by SOCIETE each time this method runs.
        wrapper.getChildWrapper("Civilite").set("SOCIETE");

        civilite.setFieldWrapper(wrapper.getChildWrapper("Civilite"));
        nom.setFieldWrapper(wrapper.getChildWrapper("Nom"));
        nomUsage.setFieldWrapper(wrapper.getChildWrapper("NomUsage"));
        prenom.setFieldWrapper(wrapper.getChildWrapper("Prenom"));

        siret.setFieldWrapper(wrapper.getChildWrapper("Siret"));

        // The date widget takes getModelWrapper rather than getChildWrapper, as the issue date
        // does in the identity document step.
        dateNaissance.setFieldWrapper(wrapper.getModelWrapper("DateNaissance"));

        paysNaissance.setFieldWrapper(wrapper.getChildWrapper("PaysNaissance"));
        communeNaissanceText.setFieldWrapper(wrapper.getChildWrapper("CommuneNaissanceText"));
        communeNaissanceLink.setFieldWrapper(wrapper.getChildWrapper("CommuneNaissanceLink"));

        // The parent fields write the Intitule key of two separate provider models, one per
        // parent, rather than fields of the target model.
        parent1.setFieldWrapper(GVeModelProvider.getInstance().getParent1PersonneInterceptee().getChildWrapper("Intitule"));
        parent2.setFieldWrapper(GVeModelProvider.getInstance().getParent2PersonneInterceptee().getChildWrapper("Intitule"));

        ModelWrapper infractionWrapper = GVeModelProvider.getInstance().getInfraction();
        contrevenantAbsent.setFieldWrapper(infractionWrapper.getChildWrapper("ContrevenantPresent"));

        paysNaissance.setFragmentClass(GVeTargetImputationBirthCountry.class);
        communeNaissanceLink.setFragmentClass(GVeTargetImputationBirthCity.class);

        //set default value for selectionList where you can choose code/text display
        civilite.showCode(false);
    }

    @Override
    public String getTitle() {
        // Unlike the address and identity document steps, the title is the target's name with no
        // heading or prefix.
        return GVeModelProvider.getInstance().getNameTargetOfImputation();
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_target_imputation;
    }
}
