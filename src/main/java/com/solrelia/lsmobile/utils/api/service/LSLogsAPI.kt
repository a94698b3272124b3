/*
 * Posts a log body to the base URL itself as a suspending call that returns the raw response.
 */
package com.solrelia.lsmobile.utils.api.service

import com.solrelia.lsmobile.utils.api.model.LogsBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LSLogsAPI {
    @POST(".")
    suspend fun sendLogs(@Body logs: LogsBody): Response<ResponseBody>
}
