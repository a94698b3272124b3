/*
 * Step screen where the user picks who bears penal responsibility for the infraction, bound to the
 * infraction model's ResponsabilitePenaleRecherchee field. setupView loads the allowed choices
 * from the current NatInf's imputability enum into that field's validator, binds the drop-down,
 * restores any earlier choice and makes the field required. Before moving on, when the choice is
 * TITULAIRE_CARTE_GRISE and the enabled proprietaireVehicule flag is true, the provider copies the
 * vehicle owner into the registration holder data.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ImputationFragment extends BaseFragment {

    FormDropDown responsabilitePenaleRecherchee;

    @Override
    protected void setupView(View view) {
        responsabilitePenaleRecherchee = view.findViewById(R.id.ResponsabilitePenaleRecherchee);
        ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();
        ((com.solrelia.longform.validators.Enum) infraction.getChildWrapper("ResponsabilitePenaleRecherchee").getValidator()).setEnumMap(GVeModelProvider.getInstance().getNatInf().getEnumImputabilite());
        responsabilitePenaleRecherchee.setFieldWrapper(infraction.getChildWrapper("ResponsabilitePenaleRecherchee"));
        if (infraction.getChildWrapper("ResponsabilitePenaleRecherchee").getValue() != null){
            responsabilitePenaleRecherchee.setItemSelected(infraction.getChildWrapper("ResponsabilitePenaleRecherchee").getValue().toString());
        }
        // Ne pas afficher le code.
        responsabilitePenaleRecherchee.showCode(false);
        // Rendre obligatoire le champ d'entrée.
        infraction.getChildWrapper("ResponsabilitePenaleRecherchee").setIsRequired(true);
    }

    @Override
    public boolean beforeNext() {
        GVeModelProvider provider = GVeModelProvider.getInstance();

        FieldWrapper proprietaireField = provider.getInfraction().getChildWrapper("proprietaireVehicule");

        String imputation = provider.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString("");

        boolean titulaireImputation = imputation.equals("TITULAIRE_CARTE_GRISE");

        boolean checkProprietaire = false;
        // A disabled proprietaireVehicule field counts as false whatever its stored value, and
        // getBoolean(false) also turns an unset value into false.
        if (proprietaireField.isEnabled()) {
            checkProprietaire = proprietaireField.getBoolean(false).equals(true);
        }

        if (titulaireImputation && checkProprietaire) {
            provider.cloneProprietaireVehiculeToTCG();
        }

        // The parent check runs after the clone, so its result alone decides whether navigation
        // goes on.
        return super.beforeNext();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_imputation);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_imputation;
    }
}
