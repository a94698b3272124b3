/*
 * Gives one lazily created, process-wide ModelProvider whose root model is Photo. Double-checked
 * locking on the volatile field makes concurrent first calls build only one instance, and the
 * constructor calls reset() so the instance is initialized before it is published.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.utils.ModelProvider;

public class PhotoModelProvider extends ModelProvider {

    private static volatile PhotoModelProvider instance;

    // Private constructor
    private PhotoModelProvider() {
        super();
        reset();
    }

    public static PhotoModelProvider getInstance() {
        if (instance == null) {
            synchronized (PhotoModelProvider.class) {
                if (instance == null) {
                    instance = new PhotoModelProvider();
                }
            }
        }
        return instance;
    }

    @Override
    protected Model getRootModel() {
        return new Photo();
    }

    @Override
    protected Class<? extends Model> getRootModelClass() {
        return Photo.class;
    }
}
