/*
 * Defines a navigation path with a single step, a BaseFragmentStep wrapping the FPSTicket fragment
 * class, added in initialize.
 */
package com.solrelia.lsmobile.apps.fps.paths;

import com.solrelia.lsmobile.apps.fps.steps.addticket.FPSTicket;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class FPSAddTicketPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(FPSTicket.class));
    }
}
