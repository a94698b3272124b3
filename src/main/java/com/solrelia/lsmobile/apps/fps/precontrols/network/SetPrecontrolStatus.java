/*
 * Sends a precontrol status update by POST to the /status endpoint, passing a null return type to
 * the base request.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.network;

import androidx.annotation.NonNull;

import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;

public class SetPrecontrolStatus extends PrecontrolsRequest {

    /**
     * Holds the status, message and legal id to send; set once in the constructor.
     */
    private SetPrecontrolStatusReqModel mSetStatusReqModel;

    public SetPrecontrolStatus(@NonNull SetPrecontrolStatusReqModel changeStatusReqModel) {
        super("POST", "PRECONTROL SET STATUS", null);
        mSetStatusReqModel = changeStatusReqModel;
    }

    @Override
    protected String getEndpoint() {
        return "/status";
    }

    @Override
    public Object doInBackground(Object... objects) {
        try {
            // Exceptions are printed and swallowed, and null is returned instead of the error
            // reaching the caller.
            return sendRestRequest(mSetStatusReqModel);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
