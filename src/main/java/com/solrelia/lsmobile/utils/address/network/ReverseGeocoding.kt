/*
 * Contract for a reverse geocoder: run the lookup in background, turn its raw result into a
 * CityModel, expose its weak context.
 */
package com.solrelia.lsmobile.utils.address.network

import android.content.Context
import com.solrelia.lsmobile.utils.address.models.CityModel
import java.lang.ref.WeakReference

interface ReverseGeocoding {
    fun getCityModelFromGeocoding(address: Any?): CityModel?
    fun doInBackground(vararg params: Any?): Any?
    fun getMWeakRefContext(): WeakReference<Context>?
}
