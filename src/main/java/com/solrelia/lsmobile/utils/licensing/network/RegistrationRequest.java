/*
 * Base for requests to the registration service. It fixes the method, log title and return type
 * passed to HttpRestRequest, and builds each URL from a base plus the endpoint that the subclass
 * supplies through getEndpoint.
 */
package com.solrelia.lsmobile.utils.licensing.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.lang.reflect.Type;

public abstract class RegistrationRequest extends HttpRestRequest {
	private static final String REGISTRATION_VERB = "/security/registration";

	/**
	 * The two constructors differ only in the return type: a Class for simple types, or a
	 * reflective Type for generic ones such as the list built in GetDeviceApiKeyList.
	 */
	public RegistrationRequest(String requestType, String requestLogTitle, Class returnType) {
		super(requestType, true, requestLogTitle, "LSMOBILE", returnType);
	}

	public RegistrationRequest(String requestType, String requestLogTitle, Type returnType) {
		super(requestType, true, requestLogTitle, "LSMOBILE", returnType);
	}

	@Override
	protected String getUrl() {
		String urlWithVerb = "";

		// A stored registration URL is used as the whole base and skips the services, city and
		// registration-path assembly below.
		if (Settings.LSMobile.URL_REGISTRATION.value() != null) {
			urlWithVerb = (String)Settings.LSMobile.URL_REGISTRATION.value();
		} else {
			String url = HttpUtils.getServicesUrl();
			// Without a services URL the method returns "" at once, so even the endpoint is not
			// appended.
			if (url == null) { return ""; }

			// The base is assembled as services URL, then city URL, then "/security/registration";
			// with endpoint "devices" the final URL ends in "/security/registration" followed by
			// "devices", joined by addVerbUrl.
			url = HttpUtils.addVerbUrl(url, HttpUtils.getCityUrl());
			url = HttpUtils.addVerbUrl(url, REGISTRATION_VERB);

			urlWithVerb = url;
		}

		urlWithVerb = HttpUtils.addVerbUrl(urlWithVerb, getEndpoint());

		return urlWithVerb;
	}

	protected abstract String getEndpoint();
}
