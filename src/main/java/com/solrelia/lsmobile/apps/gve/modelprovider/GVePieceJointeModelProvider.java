/*
 * Lazily created single provider for the attachment form. Its root is a PieceJointeType, and the
 * base reset is applied at construction.
 */
package com.solrelia.lsmobile.apps.gve.modelprovider;

import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.model3_4.PieceJointeType;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class GVePieceJointeModelProvider extends ModelProvider {

    private static volatile GVePieceJointeModelProvider instance = null; // Prevents JIT reordering
    private GVePieceJointeModelProvider() {
        super();
        reset();
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even if several
     * threads call this at once.
     */
    public static GVePieceJointeModelProvider getInstance() {
        if (instance == null) {
            synchronized (GVePieceJointeModelProvider.class) {
                if (instance == null) {
                    instance = new GVePieceJointeModelProvider();
                }
            }
        }
        return instance;
    }

    @Override
    protected Model getRootModel() {
        return new PieceJointeType();
    }

    @Override
    protected Class<? extends Model> getRootModelClass() {
        return PieceJointeType.class;
    }
}
