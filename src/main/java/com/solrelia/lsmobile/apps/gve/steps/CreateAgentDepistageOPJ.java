/*
 * Agent-creation step whose form edits the screening agent held by the shared GVe model provider.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class CreateAgentDepistageOPJ extends CreateAgentStep {
    @Override
    protected ModelWrapper getAgentWrapper() {
        return GVeModelProvider.getInstance().getAgentDepistage();
    }
}
