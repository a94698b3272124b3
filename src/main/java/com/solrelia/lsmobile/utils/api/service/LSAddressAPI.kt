/*
 * Declares Retrofit address-search endpoints for a city. One searches by text only and the other
 * adds a longitude/latitude pair. Both yield a list of address results.
 */
package com.solrelia.lsmobile.utils.api.service

import com.solrelia.lsmobile.utils.api.model.LSAddressResponseObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LSAddressAPI {
    @GET("/{city}/addresses/search")
    fun listAddresses(
        @Path("city") city: String?,
        @Query("q") search: String?,
        @Query("limit") limit: String?
    ): Call<List<LSAddressResponseObject>>

    /**
     * This uses the same path as listAddresses, but lon and lat are non-null Doubles, so they are
     * always sent in the query.
     */
    @GET("/{city}/addresses/search")
    fun listAddressesByLatLng(
        @Path("city") city: String?,
        @Query("q") search: String?,
        @Query("lon") lng: Double,
        @Query("lat") lat: Double,
        @Query("limit") limit: String?
    ): Call<List<LSAddressResponseObject>>

}
