/*
 * Sends one ControlsModel by PUT to "/" through sendRestRequest, the transport GetStats uses when
 * not hosted; on failure it prints the exception and returns null.
 */
package com.solrelia.lsmobile.utils.activity.network;

import com.solrelia.lsmobile.utils.activity.models.ControlsModel;

public class PostStatsNominatim extends ActivityRequest<ControlsModel, Object> {
    private final ControlsModel mControl;

    public PostStatsNominatim(ControlsModel control) {
        super("PUT", "POST ACTIVITY", null);
        this.mControl = control;
    }

    public Object doInBackground(Object... params) {
        try {
            return sendRestRequest(mControl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected String getEndpoint() {
        return "/";
    }
}
