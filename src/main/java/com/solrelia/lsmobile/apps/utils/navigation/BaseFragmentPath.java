/*
 * Abstract navigation path whose steps create BaseFragment instances.
 */
package com.solrelia.lsmobile.apps.utils.navigation;

import com.solrelia.longform.navigation.Path;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public abstract class BaseFragmentPath extends Path<BaseFragment> {
}
