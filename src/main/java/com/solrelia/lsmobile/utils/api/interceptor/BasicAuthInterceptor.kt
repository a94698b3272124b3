/*
 * Adds an HTTP Basic Authorization header, built from the stored user and password, to every
 * request passing through the OkHttp client.
 */
package com.solrelia.lsmobile.utils.api.interceptor

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * A BasicAuthInterceptor for adding basic authentication to requests
 */
class BasicAuthInterceptor(
    val user: String,
    val password: String
) : Interceptor {

    private lateinit var credentials: String

    override fun intercept(chain: Interceptor.Chain): Response {
        credentials = Credentials.basic(user, password)
        val authenticatedRequest: Request = chain
            .request()
            .newBuilder()
            .header("Authorization", credentials).build()
        return chain.proceed(authenticatedRequest)
    }
}
