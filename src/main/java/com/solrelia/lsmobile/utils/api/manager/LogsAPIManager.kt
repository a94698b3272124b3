/*
 * Provides the Retrofit interface for the log service, with base URL and Basic credentials taken
 * from the logger configuration.
 */
package com.solrelia.lsmobile.utils.api.manager

import com.solrelia.lsmobile.global.Settings
import com.solrelia.lsmobile.utils.api.APIManager
import com.solrelia.lsmobile.utils.api.interceptor.BasicAuthInterceptor
import com.solrelia.lsmobile.utils.api.service.LSLogsAPI
import okhttp3.OkHttpClient

object LogsAPIManager : APIManager<LSLogsAPI>() {

    override fun setupInterface(): LSLogsAPI {

        // The shared retrofit instance is initialised on first use and reused afterwards.
        if(retrofit == null) init()

        return retrofit!!.create(LSLogsAPI::class.java)
    }

    override fun getBaseUrl(): String = Settings.LSMobile.LOGGER_CONFIG.value().url

    /**
     * Each call builds a new service proxy from that instance.
     */
    override fun instance(): LSLogsAPI = setupInterface()

    override fun setInterceptor(httpClient: OkHttpClient.Builder): OkHttpClient.Builder =
        httpClient.apply {
                addInterceptor(BasicAuthInterceptor(Settings.LSMobile.LOGGER_CONFIG.value().login, Settings.LSMobile.LOGGER_CONFIG.value().password))
        }
}
