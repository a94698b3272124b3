/*
 * Looks up addresses through the LSAddressAPI Retrofit service and passes the results to optional
 * callbacks. getAddress first builds a fresh Retrofit instance and service. It then looks up by
 * city name when no coordinates are given and by coordinates otherwise, and both requests are
 * enqueued asynchronously. On a successful, non-empty response each result's properties are
 * appended to addresses and their labels to labels, and the whole accumulated lists are handed to
 * the callbacks. The two lists are shared by every call on the same instance and are never cleared
 * here.
 */
package com.solrelia.lsmobile.utils.api

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.solrelia.lsmobile.utils.api.model.LSAddress
import com.solrelia.lsmobile.utils.api.model.LSAddressResponseObject
import com.solrelia.lsmobile.utils.api.service.LSAddressAPI
import com.solrelia.lsmobile.utils.listener.LSAPICallback
import com.solrelia.lsmobile.utils.listener.ViewAPIListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OLDAPIManager {

    /**
     * Both lateinit fields are set only by reachAddressAPI, so the lookup helpers rely on
     * getAddress having called it first.
     */
    private lateinit var retrofit: Retrofit
    private lateinit var apiService: LSAddressAPI
    /**
     * Appended to by every successful lookup, together with labels, and passed whole to the
     * callbacks.
     */
    val addresses: MutableList<LSAddress> = ArrayList()
    val labels: MutableList<String> = ArrayList()

    companion object {
        fun create(): OLDAPIManager {
            return OLDAPIManager()
        }
    }

    private fun buildAPI(): OLDAPIManager {
        retrofit = Retrofit.Builder()
            .baseUrl("https://services-dev.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return this
    }

    private fun reachAddressAPI(): OLDAPIManager {
        buildAPI()
        apiService = retrofit.create(LSAddressAPI::class.java)
        return this
    }

    fun getAddress(
        search: String,
        latLng: LatLng?,
        lsAddressAPICallback: LSAPICallback<LSAddress>?,
        viewAPIListener: ViewAPIListener?
    ) {
        reachAddressAPI()
        // Without coordinates the city name is passed empty, so the lookup falls back to its
        // default city.
        if (latLng == null) {
            getAddressWithCityName(search, "", lsAddressAPICallback, viewAPIListener)
        } else {
            getAddressWithLatLng(search, latLng, lsAddressAPICallback, viewAPIListener)
        }
    }

    private fun getAddressWithCityName(
        search: String,
        cityName: String,
        callback: LSAPICallback<LSAddress>?,
        viewAPIListener: ViewAPIListener?
    ) {
        // An empty city name is replaced by "cannes", the default this manager searches.
        val refineCityName: String = if (cityName.isEmpty()) {
            "cannes"
        } else {
            cityName
        }
        val call: Call<List<LSAddressResponseObject>> =
            apiService.listAddresses(refineCityName, search, "5")
        call.enqueue(object : Callback<List<LSAddressResponseObject>> {
            override fun onResponse(
                call: Call<List<LSAddressResponseObject>>,
                response: Response<List<LSAddressResponseObject>>
            ) {
                Log.d("API Manager", "onResponse: " + response.message())
                if (response.isSuccessful) {
                    // A null or empty body counts as no result and neither callback is invoked;
                    // the same holds for an unsuccessful status and for onFailure, which only
                    // logs.
                    if (!response.body().isNullOrEmpty()) {
                        for (lsAddressResponse in response.body()!!) {
                            lsAddressResponse.properties?.let { addresses.add(it) }
                            lsAddressResponse.properties?.let { labels.add(it.label!!) }
                        }
                        callback?.onSuccess(addresses)
                        viewAPIListener?.onSuccessString(labels)
                    }
                }
            }

            override fun onFailure(call: Call<List<LSAddressResponseObject>>, t: Throwable) {
                Log.e("API Manager", "onFailure: " + t.localizedMessage)
            }
        })
    }

    private fun getAddressWithLatLng(
        search: String,
        latLng : LatLng,
        callback: LSAPICallback<LSAddress>?,
        viewAPIListener: ViewAPIListener?
    ) {
        // Longitude is passed before latitude here, the city is fixed to "cannes", and "5" is
        // passed the same way as in the city-name lookup.
        val call: Call<List<LSAddressResponseObject>> = apiService.listAddressesByLatLng("cannes",
            search, latLng.longitude, latLng.latitude,"5" )
        call.enqueue(object : Callback<List<LSAddressResponseObject>> {
            override fun onResponse(
                call: Call<List<LSAddressResponseObject>>,
                response: Response<List<LSAddressResponseObject>>
            ) {
                Log.d("API Manager", "onResponse: " + response.message())
                if (response.isSuccessful) {
                    if (!response.body().isNullOrEmpty()) {
                        for (lsAddressResponse in response.body()!!) {
                            lsAddressResponse.properties?.let { addresses.add(it) }
                            lsAddressResponse.properties?.let { labels.add(it.label!!) }
                        }
                        callback?.onSuccess(addresses)
                        viewAPIListener?.onSuccessString(labels)
                    }
                }
            }

            override fun onFailure(call: Call<List<LSAddressResponseObject>>, t: Throwable) {
                Log.e("API Manager", "onFailure: " + t.localizedMessage)
            }
        })
    }
}
