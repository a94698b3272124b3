/*
 * Form step for entering an agent, where a subclass supplies the agent model through
 * getAgentWrapper. setupView binds the identifier, name, first-name and service text fields and
 * two dropdowns to named children of that model. The save button reads the six values back from
 * the model and adds them to CustomAgentsDataSource, then calls done to finish the step. The
 * navigation bar is hidden, so the save button is how the step is left.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CustomAgentsDataSource;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class CreateAgentStep extends BaseFragment {
    FormEditText    Identifiant;
    FormEditText    Nom;
    FormEditText    Prenom;
    FormEditText    Service;
    FormDropDown    CorpsAppartenance;
    FormDropDown    Fonction;
    FormButton      saveToDb;

    @Override
    protected void setupView(View rootView) {
        Identifiant         = rootView.findViewById(R.id.Identifiant);
        Nom                 = rootView.findViewById(R.id.Nom);
        Prenom              = rootView.findViewById(R.id.Prenom);
        Service             = rootView.findViewById(R.id.Service);
        CorpsAppartenance   = rootView.findViewById(R.id.CorpsAppartenance);
        Fonction            = rootView.findViewById(R.id.Fonction);
        saveToDb            = rootView.findViewById(R.id.saveToDb);

        // Fetched once here only for binding; the click handler fetches the model again.
        final ModelWrapper agentWrapper = getAgentWrapper();

        Identifiant  .setFieldWrapper(agentWrapper.getChildWrapper("Identifiant"));
        Nom          .setFieldWrapper(agentWrapper.getChildWrapper("Nom"));
        Prenom       .setFieldWrapper(agentWrapper.getChildWrapper("Prenom"));
        Service      .setFieldWrapper(agentWrapper.getChildWrapper("Service"));
        CorpsAppartenance.setFieldWrapper(agentWrapper.getChildWrapper("CorpsAppartenance") );
        Fonction     .setFieldWrapper(agentWrapper.getChildWrapper("Fonction"));

        // The save button is given the whole agent model rather than a single field.
        saveToDb.setFieldWrapper(agentWrapper);

        saveToDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the model, not the widgets, with an empty string for any
                // field left unset, so an agent can be stored with blank fields.
                final ModelWrapper    agentWrapper      = getAgentWrapper();
                final String          id                = agentWrapper.getChildWrapper("Identifiant")    .getString("");
                final String          nom               = agentWrapper.getChildWrapper("Nom")            .getString("");
                final String          prenom            = agentWrapper.getChildWrapper("Prenom")         .getString("");
                final String          service           = agentWrapper.getChildWrapper("Service")        .getString("");
                final String          corpsAppartenance = agentWrapper.getChildWrapper("CorpsAppartenance").getString("");
                final String          fonction          = agentWrapper.getChildWrapper("Fonction")       .getString("");

                CustomAgentsDataSource.addAgent(
                        id,
                        nom,
                        prenom,
                        service,
                        corpsAppartenance,
                        fonction
                );

                // done is called only after the agent has been added.
                CreateAgentStep.this.done();
            }
        });
    }

    /**
     * Hides the navigation bar so the step is left through the save button.
     */
    @Override
    public boolean hideNavigationBar() { return true; }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_agent);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_create_agent;
    }

    /**
     * Each subclass returns the agent model that this form edits and saves.
     */
    protected abstract ModelWrapper getAgentWrapper();
}
