/*
 * Base for the RIF REST calls: each subclass supplies only an endpoint name, while this class
 * builds the URL from the dedicated RIF setting or the services URL, sends a JSON content type and
 * picks HTTPS from that same base URL.
 */
package com.solrelia.lsmobile.apps.gve.rifs.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.util.HashMap;

public abstract class RifsRequest extends HttpRestRequest {

  private static final String RIFS_VERB = "thirdparty";

  public RifsRequest(String reqType, String logTitle, Class returnClass) {
    super(reqType, isHttps(), logTitle, "GVE", returnClass);
  }

  @Override
  protected String getUrl() {
    String url;

    // A dedicated RIF URL is used as given; only the services URL fallback gets the thirdparty
    // verb before the endpoint.
    if(Settings.GVe.SERVICES_RIF_URL.value() != null) {
      url = Settings.GVe.SERVICES_RIF_URL.value();
    }else {
      url = HttpUtils.getServicesUrl();

      // With no base URL at all, the result is an empty string, with no endpoint appended.
      if(url == null) return "";

      url = HttpUtils.addVerbUrl(url, RIFS_VERB);
    }

    return HttpUtils.addVerbUrl(url, getEndpoint());
  }

  public static Boolean isHttps() {
    String url = Settings.GVe.SERVICES_RIF_URL.value() != null ?
      Settings.GVe.SERVICES_RIF_URL.value() : HttpUtils.getServicesUrl();

    // A null base gives false.
    return url != null && url.contains("https://");
  }

  @Override
  protected HashMap getHeader() {
    HashMap headers = new HashMap();
    headers.put("Content-Type", "application/json");
    return headers;
  }

  protected abstract String getEndpoint();
}
