/*
 * Fetches the precontrols for the session's matricule with a GET request that has no body, parsed
 * into GetPrecontrolsRespModel.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.network;

import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsRespModel;
import com.solrelia.lsmobile.global.Session;

public class GetPrecontrols extends PrecontrolsRequest {

    public GetPrecontrols() {
        super("GET", "GET PRECONTROLS", GetPrecontrolsRespModel.class);
    }

    @Override
    protected String getEndpoint() {
        // The endpoint depends on the current Session, so it is read again each time getUrl builds
        // the URL.
        return "/" + Session.getInstance().getMatricule();
    }

    @Override
    public Object doInBackground(Object... objects) {
        try {
            return sendRestRequest(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
