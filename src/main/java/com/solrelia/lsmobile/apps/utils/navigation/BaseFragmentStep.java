/*
 * A navigation step that creates a fragment of a given class. When the step is built with a
 * Bundle, that Bundle is set as the fragment's arguments. The other constructors leave parameters
 * null, so getInstance returns the base Step's fragment as it is.
 */
package com.solrelia.lsmobile.apps.utils.navigation;

import android.os.Bundle;

import com.solrelia.longform.navigation.Step;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public class BaseFragmentStep extends Step<BaseFragment> {

    protected Bundle parameters;

    public BaseFragmentStep(Class<? extends BaseFragment> fragmentClass) {
        super(fragmentClass);
    }

    public BaseFragmentStep(Class<? extends BaseFragment> fragmentClass, Bundle parameters) {
        super(fragmentClass);
        this.parameters = parameters;
    }

    public BaseFragmentStep(Class<? extends BaseFragment> fragmentClass, boolean optional) {
        super(fragmentClass, optional);
    }

    @Override
    public BaseFragment getInstance() {
        BaseFragment fragment = super.getInstance();
        if (parameters != null) {
            fragment.setArguments(parameters);
        }
        return fragment;
    }

    public void recomputeOptional() {

    }
}
