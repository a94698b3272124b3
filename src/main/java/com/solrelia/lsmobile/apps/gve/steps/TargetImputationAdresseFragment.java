/*
 * Builds the address step for the target of imputation. setupView finds each widget in the given
 * view and binds it to a named child of the address model from the GVeModelProvider singleton. It
 * then gives each of the three link widgets the list fragment it opens. The values therefore live
 * in the provider's shared address model, not in fields of this fragment. The country link shows a
 * name looked up from the stored code instead of the raw value, and getTitle joins a localized
 * heading with the target's name.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationAddressCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationAddressCountry;
import com.solrelia.lsmobile.apps.gve.lists.GVeTargetImputationAddressStreet;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class TargetImputationAdresseFragment extends BaseFragment {

    FormDropDown bisTer;
    FormEditText codePostal;
    /**
     * Commune and street each have a link widget and a free-text widget, bound to separate model
     * keys (CommuneLink/CommuneText, LibelleVoieLink/LibelleVoieText), so both values are kept
     * side by side in the model.
     */
    FormLink communeLink;
    FormEditText communeText;
    FormLink libelleVoieLink;
    FormEditText libelleVoieText;
    FormEditText numero;
    FormLink pays;

    @Override
    protected void setupView(View view) {
        // Initialise Views.
        pays = view.findViewById(R.id.Pays);

        communeText = view.findViewById(R.id.CommuneText);
        communeLink = view.findViewById(R.id.CommuneLink);

        libelleVoieLink = view.findViewById(R.id.LibelleVoieLink);
        libelleVoieText = view.findViewById(R.id.LibelleVoieText);

        numero = view.findViewById(R.id.Numero);
        // Numeric keyboard with the decimal flag, so a separator can be typed as well as digits;
        // codePostal gets the same input type below.
        numero.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        codePostal = view.findViewById(R.id.CodePostal);
        codePostal.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bisTer = view.findViewById(R.id.BisTer);


        // Initialise adapters.
        pays.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                // The stored code is read with an empty-string default. A non-empty code is
                // replaced by Countries.get(code).getName(), while null or "" is returned
                // unchanged, so an unset field shows blank.
                String value = wrapper.getString("");
                if (value != null && !value.isEmpty()) {
                    value = Countries.get(value).getName();
                }

                return value;
            }
        });

        // All bindings below go to children of this one model from the provider singleton, so
        // other code using the same provider reads the same values.
        ModelWrapper wrapper = GVeModelProvider.getInstance().getTargetOfImputationAddress();

        libelleVoieLink.setFieldWrapper(wrapper.getChildWrapper("LibelleVoieLink"));
        libelleVoieText.setFieldWrapper(wrapper.getChildWrapper("LibelleVoieText"));

        numero.setFieldWrapper(wrapper.getChildWrapper("Numero"));
        // The model key (CodePostalProxy) differs from the widget id (CodePostal); keep the two
        // paired when renaming either.
        codePostal.setFieldWrapper(wrapper.getChildWrapper("CodePostalProxy"));

        bisTer.setFieldWrapper(wrapper.getChildWrapper("BisTer"));

        communeLink.setFieldWrapper(wrapper.getChildWrapper("CommuneLink"));
        communeText.setFieldWrapper(wrapper.getChildWrapper("CommuneText"));

        pays.setFieldWrapper(wrapper.getChildWrapper("Pays"));

        // Initialise next fragments.
        pays.setFragmentClass(GVeTargetImputationAddressCountry.class);
        communeLink.setFragmentClass(GVeTargetImputationAddressCity.class);
        libelleVoieLink.setFragmentClass(GVeTargetImputationAddressStreet.class);

        // Hides the code part of the drop-down entries, as civilite does in the identity step.
        bisTer.showCode(false);
    }

    @Override
    public String getTitle() {
        // The title is the localized heading, a space, then the target's name, so heading H and
        // name N give "H N".
        return LSMobileApplication.i18n(R.string.gve_title_adresse) + " " + GVeModelProvider.getInstance().getNameTargetOfImputation();
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_target_imputation_adresse;
    }
}
