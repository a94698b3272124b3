/*
 * Declares two login calls: login sends username and password as query parameters under a city
 * path, while loginDEV posts an AuthBody to a fixed path.
 */
package com.solrelia.lsmobile.utils.api.service

import com.solrelia.lsmobile.utils.api.model.AuthBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LSAuthAPI {
    @POST("{city}/security/municipol-web/api/auth/login")
    fun login(
        @Path("city") city: String?,
        @Query("username") username: String?,
        @Query("password") password: String?
    ): Call<Response<String>>?

    @POST("logitud22/auth-server/login")
    fun loginDEV(@Body body: AuthBody): Call<Response<String>>?

}
