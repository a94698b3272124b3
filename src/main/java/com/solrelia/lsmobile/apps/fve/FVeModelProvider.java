/*
 * Holds the one FVe form being edited by the whole process. FVeRoot is the root model, and named
 * accessors give the vehicle, vehicle-state and gallery wrappers. The instance is created lazily
 * with double-checked locking. FVe resets it before a new form or loads a stored one into it, and
 * the editors then read that same instance.
 */
package com.solrelia.lsmobile.apps.fve;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.fve.models.FVeRoot;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class FVeModelProvider extends ModelProvider {

    //<editor-fold desc="Constructor">
    private volatile static FVeModelProvider instance;

    private FVeModelProvider() {
        // reset runs in the constructor so the first caller already gets a fresh FVeRoot, given
        // that it builds the root from getRootModel.
        reset();
    }

    public static FVeModelProvider getInstance() {
        if (instance == null) {
            synchronized (FVeModelProvider.class) {
                if (instance == null) {
                    instance = new FVeModelProvider();
                }
            }
        }

        return instance;
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    @Override
    protected Model getRootModel() {
        return new FVeRoot();
    }

    @Override
    protected Class<? extends Model> getRootModelClass() {
        return FVeRoot.class;
    }

    //</editor-fold>

    //<editor-fold desc="Accessors">
    public ModelWrapper getVehicle() {
        // The child names must match the FVeRoot fields. FVe reads "vehicleIdentification" and
        // "gallery" by the same names.
        return root.getModelWrapper("vehicleIdentification");
    }
    public ModelWrapper getVehicleState() {
        return root.getModelWrapper("vehicleState");
    }

    public ListWrapper getGallery(){
        return (ListWrapper)root.getChildWrapper("gallery");
    }
    //</editor-fold>
}
