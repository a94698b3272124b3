/*
 * Fetches a RIF's images by POSTing the stored request model to the images endpoint built by
 * RifsRequest; the reply is read as GetRifImagesRespModel, and any exception while sending makes
 * doInBackground return null.
 */
package com.solrelia.lsmobile.apps.gve.rifs.network;

import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifImagesReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifImagesRespModel;

public class GetImages extends RifsRequest {

  private GetRifImagesReqModel mGetRifImagesReqModel;

  public GetImages(GetRifImagesReqModel getRifImagesReqModel) {
    super("POST", "GET RIFS IMAGES", GetRifImagesRespModel.class);
    mGetRifImagesReqModel = getRifImagesReqModel;
  }

  @Override
  public Object doInBackground(Object... params) {
    try {
      return sendRestRequest(mGetRifImagesReqModel);
    } catch (Exception error) {
      error.printStackTrace();
    }
    return null;
  }

  @Override
  protected String getEndpoint() {
    return "images";
  }

}
