/*
 * Callback that PhotoListFragment implements to delete a photo wrapper and refresh its display.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import com.solrelia.longform.wrappers.RootModelWrapper;

public interface Photos {
    void deletePhoto(RootModelWrapper element);
    void updateView();
}
