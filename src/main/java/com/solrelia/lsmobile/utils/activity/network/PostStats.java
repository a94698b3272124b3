/*
 * Sends one ActivityControlModel by PUT to /mobile-app/gvs-control through sendActivityRequest
 * whatever the hosting, unlike GetStats; any exception is printed and null is returned.
 */
package com.solrelia.lsmobile.utils.activity.network;

import com.solrelia.lsmobile.utils.activity.models.ActivityControlModel;

public class PostStats extends ActivityRequest<ActivityControlModel, Object> {
    private final ActivityControlModel mControl;

    public PostStats(ActivityControlModel control) {
        super("PUT", "POST ACTIVITY", null);
        this.mControl = control;
    }

    public Object doInBackground(Object... params) {
        try {
            return sendActivityRequest(mControl); //Yes to use modern activity API
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected String getEndpoint() {
        return "/mobile-app/gvs-control";
    }
}
