/*
 * Base class for REST calls to the activity service. Subclasses supply the endpoint and the IN/OUT
 * types, and this class builds the URL and headers and performs the authenticated send. The URL
 * chains the services URL, the city path, "/activity" and the endpoint. sendActivityRequest runs
 * the request inside the authentication service's wrapper and casts its result to OUT, returning
 * null on any failure.
 */
package com.solrelia.lsmobile.utils.activity.network

import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.utils.api.SafeAuthApiCallerService
import com.solrelia.lsmobile.utils.http.HttpRestRequest
import com.solrelia.lsmobile.utils.http.HttpUtils

@Suppress("UNCHECKED_CAST")
abstract class ActivityRequest<IN, OUT>(reqType: String, logTitle: String,
                                         returnClass: Class<*>?) : HttpRestRequest(reqType,
    true, logTitle,
    "LSMOBILE",returnClass) {

    private val authenticationService = SafeAuthApiCallerService()

    override fun getUrl(): String {
        var url = HttpUtils.getServicesUrl()
        // With no services URL configured, the request URL is an empty string rather than a
        // partial path.
        if(url == null) {
            return ""
        }
        url = HttpUtils.addVerbUrl(url, HttpUtils.getCityUrl())
        url = HttpUtils.addVerbUrl(url, "/activity")
        url = HttpUtils.addVerbUrl(url, getEndpoint())
        return url
    }

    protected abstract fun getEndpoint(): String

    fun sendActivityRequest(req: IN) : OUT? {
        return try {
             // Each send goes through safeApiCallWithAuth of this instance's authentication
             // service.
             val result = authenticationService.safeApiCallWithAuth {
                 sendRestRequestBasicResponse(req)
             }?.result
            // !! turns a missing response or result into an exception, which the catch below turns
            // into a null return.
            result!! as OUT
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getHeader(): HashMap<String, String> {
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["uuid"] = Settings.LSMobile.SERVICES_UUID.value()
        val userCookie = Session.getInstance().userCookie
        // The Cookie header is sent only when the session holds a user cookie.
        if(userCookie != null){
            header["Cookie"] = userCookie
        }
        return header
    }
}
