/*
 * Process-wide singleton that owns an ArreteLocalModel tree and exposes its ArreteLocal node
 * through getArreteAccessor. Every reset, including the one run by the constructor, marks the
 * Reference, Type and Date children required, so forms bound to them need all three filled.
 */
package com.solrelia.lsmobile.apps.arretes.modelprovider;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.arretes.model.ArreteLocalModel;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class ArreteModelProvider extends ModelProvider {

    private static volatile ArreteModelProvider instance;

    private ArreteModelProvider(){
        super();
        reset();
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static ArreteModelProvider getInstance() {
        if (instance == null) {
            synchronized (ArreteModelProvider.class) {
                if (instance == null) {
                    instance = new ArreteModelProvider();
                }
            }
        }
        return instance;
    }

    public static Boolean isInstantiated() {
        return (instance != null);
    }

    /**
     * Replaces any existing instance without locking, so later getInstance calls see a freshly
     * reset tree.
     */
    public static ArreteModelProvider newInstance() {
        instance = new ArreteModelProvider();
        return instance;
    }

    public void reset() {
        super.reset();
        getArreteAccessor().getChildWrapper("Reference").setIsRequired(true);
        getArreteAccessor().getChildWrapper("Type").setIsRequired(true);
        getArreteAccessor().getChildWrapper("Date").setIsRequired(true);

    }


    public ModelWrapper getArreteAccessor() {
        return root.getModelWrapper("ArreteLocal");
    }

    protected Class<? extends Model> getRootModelClass() {
        return ArreteLocalModel.class;
    }

    public Model getRootModel() {
        return new ArreteLocalModel();
    }

}
