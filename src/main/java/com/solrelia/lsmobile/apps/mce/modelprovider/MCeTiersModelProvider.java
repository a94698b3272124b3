/*
 * Singleton provider whose root is a ThirdParty, created once through double-checked locking and
 * reset in the constructor. getAddress returns the root's "address" child wrapper. Unlike
 * MCeModelProvider, type here is an instance field, so it belongs to the one shared instance and
 * does not choose the root class.
 */
package com.solrelia.lsmobile.apps.mce.modelprovider;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.mce.model.ThirdParty;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class MCeTiersModelProvider extends ModelProvider {	
	private static volatile MCeTiersModelProvider instance;
    private String type = "";

	private MCeTiersModelProvider() {
    	
    	reset();
    }

    public void setType(String p_type) {
        type = p_type;
    }

    public String getType() {
        return type;
    }

    public static MCeTiersModelProvider getInstance() {
        if (instance == null) { 
            synchronized (MCeTiersModelProvider.class) { 
                if (instance == null)  
                	instance = new MCeTiersModelProvider(); 
            } 
        } 
        return instance; 
    } 
    
    @Override
    protected Model getRootModel() {
    	return new ThirdParty();
    }
    
    /* getters */
	@Override
	protected Class<? extends Model> getRootModelClass() {
		return ThirdParty.class;
	}

    public ModelWrapper getAddress() {
        return root.getModelWrapper("address");
    }
}
