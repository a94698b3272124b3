/*
 * Defines a navigation path with a single step, which shows PhotoListFragment.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class PhotoPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(PhotoListFragment.class));
    }
}
