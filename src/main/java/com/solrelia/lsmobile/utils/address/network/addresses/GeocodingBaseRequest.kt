/*
 * Base for authenticated REST requests to an addresses geocoding service, where subclasses supply
 * only the endpoint. The URL is built from the services base, city segment and addresses verb.
 * Headers carry the JSON content type, the services uuid and any session cookie. The background
 * step sends the request through the auth wrapper and yields its result, or null when there is
 * none or a call throws.
 */
package com.solrelia.lsmobile.utils.address.network.addresses

import android.content.Context
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.utils.api.SafeAuthApiCallerService
import com.solrelia.lsmobile.utils.http.HttpRestRequest
import com.solrelia.lsmobile.utils.http.HttpUtils
import com.solrelia.lsmobile.utils.logs.Logs
import java.lang.ref.WeakReference
import java.lang.reflect.Type

abstract class GeocodingBaseRequest(context: Context?, reqType: String?, logTitle: String?, returnType: Type) : HttpRestRequest(reqType, true, logTitle, "LSMOBILE", returnType) {

    private val authenticationService = SafeAuthApiCallerService()
    open lateinit var mWeakRefContext: WeakReference<Context>
    var returnType: Type? = returnType
    companion object {
        private const val GEOCODING_VERB: String = "/addresses"
    }

    init {
        // With a null context only a log is written and mWeakRefContext stays uninitialized.
        if (context == null) {
            Logs.insertInfoLog("REVERSE GEOCODING INITIALISATION", "LSMOBILE", 2, "GoogleReverseGeocoding class in constructor : context is null")
        } else {
            mWeakRefContext = WeakReference<Context>(context)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg objects : Any?): Any? {
        try {
            val response = authenticationService.safeApiCallWithAuth() {
                sendRestRequestBasicResponse(objects)
            }

            // A missing response or null result falls through to the final null.
            response?.result?.let { result ->
                return result
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun getUrl(): kotlin.String {
        val servicesUrl = HttpUtils.getServicesUrl()
        // Without a services base URL the request gets an empty URL.
        servicesUrl ?: return ""

        // Segments join in order: services base, city segment, "/addresses", then the subclass
        // endpoint.
        return HttpUtils.addVerbUrl(HttpUtils.addVerbUrl(HttpUtils.addVerbUrl(servicesUrl, HttpUtils.getCityUrl()), GEOCODING_VERB), endpoint)
    }

    override fun getHeader(): HashMap<String, String>{
        val header : HashMap<String, String> = HashMap<String, String>()
        header.put("Content-Type", "application/json")
        header.put("uuid", Settings.LSMobile.SERVICES_UUID.value())

        val userCookie = Session.getInstance().userCookie
        // The Cookie header is sent only when the session holds one.
        if (userCookie != null) {
            header.put("Cookie", userCookie)
        }

        return header
    }

    protected abstract val endpoint: kotlin.String
}
