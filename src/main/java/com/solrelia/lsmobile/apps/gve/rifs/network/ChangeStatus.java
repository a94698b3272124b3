/*
 * Sends a RIF status change as a POST to the changeStatus endpoint built by RifsRequest, passing
 * the stored request model and returning the REST result, or null when sending throws.
 */
package com.solrelia.lsmobile.apps.gve.rifs.network;

import com.solrelia.lsmobile.apps.gve.rifs.models.ChangeStatusReqModel;

public class ChangeStatus extends RifsRequest {

  private ChangeStatusReqModel mChangeStatusReqModel;

  public ChangeStatus(ChangeStatusReqModel changeStatusReqModel) {
    super("POST", "RIFS CHANGE STATUS", null);
    mChangeStatusReqModel = changeStatusReqModel;

  }

  @Override
  public Object doInBackground(Object... params) {

    try {
      return sendRestRequest(mChangeStatusReqModel);
    } catch (Exception error) {
      error.printStackTrace();
    }
    return null;
  }

  @Override
  protected String getEndpoint() {
    return "changeStatus";
  }
}
