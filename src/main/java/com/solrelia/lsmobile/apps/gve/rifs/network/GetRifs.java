/*
 * Retrieves RIFs by POSTing the stored request model to the rifs endpoint built by RifsRequest,
 * reading the reply as GetRifsRespModel and returning null if sending throws.
 */
package com.solrelia.lsmobile.apps.gve.rifs.network;

import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsRespModel;

public class GetRifs extends RifsRequest {

  private GetRifsReqModel mGetRifsReqModel;

  public GetRifs(GetRifsReqModel getRifsReqModel) {
    super("POST", "GET RIFS", GetRifsRespModel.class);
    mGetRifsReqModel = getRifsReqModel;
  }

  @Override
  public Object doInBackground(Object... params) {
    try {
      return sendRestRequest(mGetRifsReqModel);
    } catch (Exception error) {
      error.printStackTrace();
    }
    return null;
  }

  @Override
  protected String getEndpoint() {
    return "rifs";
  }
}
