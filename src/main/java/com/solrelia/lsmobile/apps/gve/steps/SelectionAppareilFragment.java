/*
 * Lets the user pick the measuring device for the current infraction. The infraction's
 * TypeInfraction code chooses which device model of GVeModelProvider backs the step. The device
 * link and both verification dates are bound to that model. The link shows "brand - type" and uses
 * GVeAppareilMesureFragment as its fragment class, while the create button is bound to the
 * infraction type and uses CreateAppareilVitesseStep.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeAppareilMesureFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class SelectionAppareilFragment extends BaseFragment
{
    FormLink appareils;
    FormButton createAppareil;

    FormDate DateDerniereVerif;
    FormDate DateLimiteValiditeDerniereVerif;

    @Override
    protected void setupView(View view)
    {
        appareils = (FormLink)view.findViewById(R.id.Appareils);
        DateDerniereVerif = (FormDate)view.findViewById(R.id.DateDerniereVerif);
        DateLimiteValiditeDerniereVerif = (FormDate) view.findViewById(R.id.DateLimiteValiditeDerniereVerif);
        createAppareil = (FormButton)view.findViewById(R.id.createAppareil);

        // Each missing part becomes an empty string, so a device with brand "A" and no type shows
        // as "A - ", and one with neither shows " - ".
        appareils.setAdapter(wrapper -> {
            ModelWrapper appareilModel = (ModelWrapper)wrapper;
            String marqueAppareil = (String) appareilModel.getChildWrapper("MarqueAppareil").get();
            String typeAppareil = (String)appareilModel.getChildWrapper("TypeAppareil").get();
            return (marqueAppareil == null ? "" : marqueAppareil) + " - " + (typeAppareil == null ? "" : typeAppareil);
        });

        GVeModelProvider provider = GVeModelProvider.getInstance();

        // Each comparison puts the literal first, so a null type matches no branch instead of
        // throwing.
        String typeInfraction = provider.getInfraction().getChildWrapper("TypeInfraction").getString();

        // Choix de l'appareil de mesure selon le type d'infraction
        ModelWrapper wrapper = null;
        // Each infraction type uses its own device model.
        if("VIT".equals(typeInfraction))
        {
            wrapper = provider.getVitesseAppareil();
        }
        else if("SCG".equals(typeInfraction))
        {
            wrapper = provider.getSurchargeAppareil();
        }
        else if("ALC".equals(typeInfraction))
        {
            wrapper = provider.getAlcoolemieAppareil();
        }
        else if("BRU".equals(typeInfraction))
        {
            wrapper = provider.getBruitAppareil();
        }
        else if("POL".equals(typeInfraction))
        {
            wrapper = provider.getPollutionAppareil();
        }

        // Precondition: TypeInfraction holds one of the five codes above. With any other value the
        // wrapper stays null, and the next two lines dereference it.
        appareils.setFieldWrapper(wrapper);
        DateDerniereVerif.setFieldWrapper(wrapper.getChildWrapper("DateDerniereVerif"));
        DateLimiteValiditeDerniereVerif.setFieldWrapper(wrapper.getChildWrapper("DateLimiteValiditeDerniereVerif"));
        // The create button is bound to the TypeInfraction field, not to the chosen device model.
        createAppareil.setFieldWrapper(provider.getInfraction().getChildWrapper("TypeInfraction"));

        appareils.setFragmentClass(GVeAppareilMesureFragment.class);

        createAppareil.setFragmentClass(CreateAppareilVitesseStep.class);
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_selection_appareil);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.gve_selection_appareil;
    }
}
