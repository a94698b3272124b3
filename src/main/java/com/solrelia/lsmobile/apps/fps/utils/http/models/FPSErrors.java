/*
 * Carries a provider name and a list of errors, each a code with a type.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSErrors extends AbstractFPSServerModel {
	public class FPSError {
		public String code;
		public String type;
	}

	public List<FPSError> errors;
	public String providerName;
}
