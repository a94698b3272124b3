/*
 * Sends the stored image request model by POST to the precontrols /images endpoint and maps the
 * reply to GetPrecontrolsImgRespModel.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.network;

import androidx.annotation.NonNull;

import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsImgReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsImgRespModel;

public class GetPrecontrolImages extends PrecontrolsRequest {

    /**
     * Set once in the constructor and sent as the request body.
     */
    private GetPrecontrolsImgReqModel mGetPrecontrolsImgReqModel;

    public GetPrecontrolImages(@NonNull GetPrecontrolsImgReqModel getPrecontrolsImgReqModel) {
        super("POST", "GET PRECONTROL IMAGES", GetPrecontrolsImgRespModel.class);
        mGetPrecontrolsImgReqModel = getPrecontrolsImgReqModel;
    }

    @Override
    protected String getEndpoint() {
        return "/images";
    }

    @Override
    public Object doInBackground(Object... objects) {
        // Any exception is printed and turned into a null result, so callers must treat null as a
        // failed request.
        try {
            return sendRestRequest(mGetPrecontrolsImgReqModel);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
