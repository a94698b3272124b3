/*
 * Singleton provider whose root is a Vehicle, built once under double-checked locking and reset by
 * its constructor. The two getters return the insurance and registration child wrappers of that
 * root, so every caller edits the same shared object.
 */
package com.solrelia.lsmobile.apps.mce.modelprovider;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.mce.model.Vehicle;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class MCeVehicleModelProvider extends ModelProvider {	
	private static volatile MCeVehicleModelProvider instance;
		
    private MCeVehicleModelProvider() { 
    	
    	reset();
    }

    public static MCeVehicleModelProvider getInstance() {
        if (instance == null) { 
            synchronized (MCeVehicleModelProvider.class) { 
                if (instance == null)  
                	instance = new MCeVehicleModelProvider(); 
            } 
        } 
        return instance; 
    } 
    
    @Override
    protected Model getRootModel() {
    	return new Vehicle();
    }

    /* getters */
	@Override
	protected Class<? extends Model> getRootModelClass() {
		return Vehicle.class;
	}

    public ModelWrapper getVehiculeInsurance() {
        return root.getModelWrapper("insurance");
    }

    public ModelWrapper getVehiculeRegistration() {
        return root.getModelWrapper("registration");
    }
}
