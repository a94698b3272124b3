/*
 * Runs reverse geocoding as an AsyncTask by handing the work to one of two implementations. The
 * implementation is picked once at construction: the addresses-based one when the messenger is
 * hosted, otherwise the location-based one. Background work and CityModel conversion are both
 * forwarded to it, so subclasses only add the AsyncTask callbacks.
 */
package com.solrelia.lsmobile.utils.address.network

import android.content.Context
import android.os.AsyncTask
import com.solrelia.lsmobile.apps.utils.MessengerUtils
import com.solrelia.lsmobile.utils.address.models.CityModel
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel
import com.solrelia.lsmobile.utils.address.network.addresses.ReverseGeocodingAddresses
import com.solrelia.lsmobile.utils.address.network.location.ReverseGeocodingLocation
import java.lang.ref.WeakReference

abstract class ReverseGeocodingFactory (context: Context, params: ReverseGeocodingSendModel) :  AsyncTask<Any, Any, Any>() {
    private var reverseGeocoding: ReverseGeocoding
    /**
     * Read lazily from the delegate on first access, then cached for later reads.
     */
    val mWeakRefContext: WeakReference<Context>? by lazy {
        reverseGeocoding.getMWeakRefContext()
    }

    init {
        if (MessengerUtils.isHosted()) {
            this.reverseGeocoding = ReverseGeocodingAddresses(context, params)
        } else {
            this.reverseGeocoding = ReverseGeocodingLocation(context, params)
        }
    }

    @Deprecated("Deprecated in Java")
    protected override fun doInBackground(vararg params: Any): Any? {
        return this.reverseGeocoding.doInBackground(params)
    }

    fun getCityModelFromGeocoding(address: Any?): CityModel? {
        return this.reverseGeocoding.getCityModelFromGeocoding(address)
    }
}
