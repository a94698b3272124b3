/*
 * POST to fine-values/v1 with a body built by FPSMessage on each run, passing
 * FPSFineValuesResponse as the reply class.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.network;

import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFineValuesResponse;

public class FPSFineValues extends SFPSRequest {

	public FPSFineValues() {
		super("POST", "FPS FINE VALUES", FPSFineValuesResponse.class);
	}

	@Override
	public Object doInBackground(Object... params) {
		try {
			return sendSfpsRequest(new FPSMessage().getFineValuesRequest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected String getEndpoint() {
		return "fine-values/v1";
	}
}
