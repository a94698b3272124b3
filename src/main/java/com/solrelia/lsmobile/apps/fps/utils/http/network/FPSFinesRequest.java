/*
 * POST to fines-search/v1 that sends the FPSFinesSearch given at construction and passes FPSFines
 * as the reply class.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.network;

import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch;

public class FPSFinesRequest extends SFPSRequest {

	/**
	 * Stored by reference, not copied, so later edits reach the request.
	 */
	private FPSFinesSearch mFpsFinesSearch;

	public FPSFinesRequest(FPSFinesSearch fpsFinesSearch) {
		super("POST", "FPS FINES SEARCH", FPSFines.class);
		mFpsFinesSearch = fpsFinesSearch;
	}

	@Override
	public Object doInBackground(Object... params) {
		try {
			return sendSfpsRequest(mFpsFinesSearch);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected String getEndpoint() {
		return "fines-search/v1";
	}
}
