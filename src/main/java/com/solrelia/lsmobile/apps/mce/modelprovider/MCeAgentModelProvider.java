/*
 * Singleton provider whose root model is a new Agent. getInstance builds it once, and the
 * constructor's reset call prepares the root before any caller receives the instance.
 */
package com.solrelia.lsmobile.apps.mce.modelprovider;

import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.mce.model.Agent;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class MCeAgentModelProvider extends ModelProvider {	
	private static volatile MCeAgentModelProvider instance;
		
    private MCeAgentModelProvider() { 
    	
    	reset();
    }

    public static MCeAgentModelProvider getInstance() {
        if (instance == null) { 
            synchronized (MCeAgentModelProvider.class) { 
                // The second null check, made while holding the class lock, stops two threads that
                // both passed the first check from each building a provider.
                if (instance == null)  
                	instance = new MCeAgentModelProvider(); 
            } 
        } 
        return instance; 
    } 
    
    @Override
    protected Model getRootModel() {
    	return new Agent();
    }

    /* getters */
	@Override
	protected Class<? extends Model> getRootModelClass() {
		return Agent.class;
	}
}
