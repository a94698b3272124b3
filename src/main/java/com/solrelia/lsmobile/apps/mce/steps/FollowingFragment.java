/*
 * Builds the follow-up step by binding the redactor, operating agent and two date widgets to
 * children of the follow model from MCeModelProvider. The redactor field is made read-only. The
 * agent link opens RAAgent for picking, but the text it shows comes from a separate agent model
 * rather than from its bound field.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.RAAgent;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FollowingFragment extends RMCeBaseFragment {

    FormEditText redactorSave;
    FormLink operatingAgent;
    FormDateTime operatingDate;
    FormDateTime closeDate;

    @Override
	protected void setupView(View v)
	{
        redactorSave = (FormEditText)v.findViewById(R.id.redactorSave);
        operatingAgent = (FormLink)v.findViewById(R.id.operatingAgent);
        operatingDate = (FormDateTime)v.findViewById(R.id.operatingDate);
        closeDate = (FormDateTime)v.findViewById(R.id.closeDate);
        ModelWrapper followAccessor = MCeModelProvider.getInstance().getFollow();

        redactorSave.setFieldWrapper(followAccessor.getChildWrapper("redactorSave"));
        // The read-only flag is set on the model's child after the widget has been bound to it.
        followAccessor.getChildWrapper("redactorSave").setIsReadOnly(true);

        operatingAgent.setFieldWrapper(followAccessor.getChildWrapper("operatingAgent"));

        // Ignores the wrapper passed in and reads the agent model from the provider on every call.
        // For Nom "A", Prenom "B" and Identifiant "42" it shows "A B (42)". With no Identifiant it
        // shows an empty string.
        operatingAgent.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                ModelWrapper priseEnCharge = MCeModelProvider.getInstance().getAgentPriseEnCharge();

                // Only Identifiant decides whether an agent counts as set; Nom and Prenom are not
                // checked.
                if (priseEnCharge.getChildWrapper("Identifiant").getString() != null) {
                    return priseEnCharge.getChildWrapper("Nom").getString() + " "
                            + priseEnCharge.getChildWrapper("Prenom").getString() + " ("
                            + priseEnCharge.getChildWrapper("Identifiant").getString() + ")";
                }
                else {
                    return "";
                }
            }
        });

        operatingAgent.setFragmentClass(RAAgent.class);

        operatingDate.setFieldWrapper(followAccessor.getChildWrapper("operatingDate"));
        closeDate.setFieldWrapper(followAccessor.getChildWrapper("closeDate"));
	}

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.ra_title_tab_follow);
    }

    @Override
    protected int getLayout() {
        return R.layout.ra_following;
    }
}
