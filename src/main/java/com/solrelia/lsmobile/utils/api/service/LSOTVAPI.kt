/*
 * Declares Retrofit calls for gtv missions and passages under a city path. They add a passage to a
 * mission, list a mission's passages, search passages by text and position, list missions filtered
 * by date range and location, and fetch one mission. Retrofit leaves null String query values out
 * of the request, while the Double coordinates are non-null and always sent.
 */
package com.solrelia.lsmobile.utils.api.service

import javax.annotation.Nullable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LSOTVAPI {
    /**
     * Posts to the same gtv/{id} path that getMissionById reads, passing the search text, position
     * and limit as query values.
     */
    @POST("{city}/security/municipol-web/api/gtv/{id}")
    fun addPassage(
        @Path("city") city: String?,
        @Path("id") id: String?,
        @Query("q") search: String?,
        @Nullable @Query("lon") lng: Double,
        @Nullable @Query("lat") lat: Double,
        @Nullable @Query("limit") limit: String?
    ): Call<Response<String>>?

    @GET("{city}/security/municipol-web/api/gtv/passages/{id}")
    fun getMissionPassage(
        @Path("city") city: String,
        @Path("id") id: String?
    ): Call<Response<String>>?

    @GET("{city}/security/municipol-web/api/gtv/passage")
    fun getPassage(
        @Path("city") city: String?,
        @Nullable @Query("q") search: String?,
        @Nullable @Query("lon") lng: Double,
        @Nullable @Query("lat") lat: Double,
        @Nullable @Query("limit") limit: String?
    ): Call<Response<String>>?

    @GET("{city}/security/municipol-web/api/gtv")
    fun getAllMissions(
        @Path("city") city: String,
        @Nullable @Query("startDate") startDate: String?,
        @Nullable @Query("endDate") endDate: String?,
        @Nullable @Query("latitude") latitude: String?,
        @Nullable @Query("longitude") longitude: String?,
        @Nullable @Query("distance") distance: String?
    ): Call<Response<String>>?

    @GET("{city}/security/municipol-web/api/gtv/{id}")
    fun getMissionById(
        @Path("city") city: String,
        @Path("id") id: String
    ): Call<Response<String>>

}
