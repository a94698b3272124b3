/*
 * Runs an authenticated API call after checking connectivity. It authenticates first if the
 * session cookies were not valid when this service was created, and it authenticates again and
 * retries once when the call returns 401.
 */
package com.solrelia.lsmobile.utils.api

import android.content.Context
import com.solrelia.lsmobile.global.LSMobileApplication
import com.solrelia.lsmobile.global.LSMobileException
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.utils.api.auth.Authenticator
import com.solrelia.lsmobile.utils.http.BasicResponse
import com.solrelia.lsmobile.utils.misc.Connectivity

class SafeAuthApiCallerService {

    private val appContext: Context
    private val session: Session
    private val isCookieValid: Boolean

    init {
        this.appContext = LSMobileApplication.getContext()
        this.session = Session.getInstance()
        // Cookie validity is read once at construction, so this instance does not see later
        // expiry.
        this.isCookieValid = this.session.getAuthenticationCookies()?.isCookiesValid() ?: false
    }

    fun <T> safeApiCallWithAuth(apiCall: () -> BasicResponse<T>?): BasicResponse<T>? {
        val connectivity = Connectivity(appContext)
        if (!connectivity.isConnected())
            throw LSMobileException(LSMobileException.AUTH_SERVER_NEED_INTERNET)

        if (!isCookieValid)
            Authenticator.makeMessengerAuthentication()

        var response = apiCall()
        response?.let {
            // Codes below 300 return the response; any other code except 401, or a null response,
            // yields null.
            if (it.code < 300)
                return it
            if (it.code == 401) {
                // Unauthorized, try to authenticate again and retry the call
                session.deleteCookie()
                Authenticator.makeMessengerAuthentication()
                // The retried response is returned as is, whatever its code, so there is at most
                // one retry.
                response = apiCall()
                return response
            }
        }
        return null
    }
}
