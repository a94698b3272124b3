/*
 * Inspects response Set-Cookie headers for entries whose name contains sid, ignoring case, and
 * always hands the response on unchanged.
 */
package com.solrelia.lsmobile.utils.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.regex.Pattern

/**
 * A ReceivedCookiesInterceptor that looks through the Set-Cookie headers of the server response
 * for a session ("sid") cookie entry.
 */
class ReceivedCookiesInterceptor : Interceptor {

    private val cookie: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.headers("Set-Cookie").isNotEmpty()) {

            // The header list's toString form is split, so the first entry keeps a leading
            // bracket, e.g. "[connect.sid=abc" yields name "[connect.sid", which still matches.
            val cookiesResponseString = response.headers("Set-Cookie").toString()
            val cookiesPropertiesEntries = cookiesResponseString.split(";")
            val pattern = Pattern.compile("=")
            if (cookiesPropertiesEntries.isEmpty()) return response

            cookiesPropertiesEntries.forEach {

                val cookieParams = pattern.split(it)

                var cookiePropertyName = cookieParams[0]
                cookiePropertyName = cookiePropertyName.trim()
                // Entries whose value itself contains "=" split into more than two parts and are
                // skipped.
                if (cookieParams.isNotEmpty() && cookieParams[0].isNotEmpty() && cookieParams.size == 2) {

                    if (cookiePropertyName.contains("sid", true)) {
                        val cookiePropertyValue = cookieParams[1]
                    }
                }
            }
        }

        return response
    }
}
