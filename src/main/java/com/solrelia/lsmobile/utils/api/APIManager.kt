/*
 * Builds a Retrofit client for a base URL that the subclass provides, using a lenient Gson
 * converter and an OkHttp client limited to TLS 1.2 with a 20-second read timeout. Subclasses
 * supply the base URL and add their own interceptors through setInterceptor, can use the
 * basic-auth or sid-header helpers here, and expose their service through instance and
 * setupInterface. init must run before retrofit is read, and destroyInstance clears it so that the
 * next init builds it again.
 */
package com.solrelia.lsmobile.utils.api

import com.google.gson.GsonBuilder
import com.solrelia.lsmobile.utils.api.interceptor.BasicAuthInterceptor
import com.solrelia.lsmobile.utils.logs.CustomLogger
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class APIManager<T> {

    /**
     * Null until init runs, and null again after destroyInstance; subclasses read it to create
     * their service interface.
     */
    protected var retrofit: Retrofit? = null
    private var enableLog: Boolean = false

    fun init(): APIManager<T> {

        // Lenient parsing lets Gson accept slightly malformed JSON instead of throwing.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()


        CustomLogger.d("Retrofit", "Retrofit init()")

        return this
    }

    private fun createOkHttpClient(): OkHttpClient {

        val connectionSpecs =
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()

        val httpClient = OkHttpClient.Builder().connectionSpecs(listOf(connectionSpecs))

        httpClient.readTimeout(20, TimeUnit.SECONDS)

        if (enableLog) {
            httpClient.addInterceptor(getLoggingInterceptor())
        }


        // Subclass interceptors are added after the optional logging interceptor, so OkHttp runs
        // them later in the chain.
        return setInterceptor(httpClient).build()
    }

    protected abstract fun setInterceptor(httpClient: OkHttpClient.Builder): OkHttpClient.Builder


    protected abstract fun getBaseUrl(): String

    abstract fun instance(): T

    abstract fun setupInterface(): T


    protected fun destroyInstance() {
        retrofit = null
    }

    private fun getLoggingInterceptor(): Interceptor {

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        return loggingInterceptor
    }

    protected fun getBasicAuthInterceptor(user: String, password: String): Interceptor {

        return BasicAuthInterceptor(user, password)
    }

    protected fun getHeaderInterceptor(cookies: String): Interceptor {

        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                // header() replaces any existing sid value rather than adding a second one.
                val builder = originalRequest.newBuilder().header("sid", cookies)
                val newRequest = builder.build()

                CustomLogger.d("SID", cookies + " added to header")
                return chain.proceed(newRequest)
            }
        }
    }
}
