/*
 * Two reverse-geocoding service kinds, each built with a matching name string.
 */
package com.solrelia.lsmobile.utils.activity.utils

enum class ReverseGeocodeServiceType (type: String) {
    ADDRESSES("ADDRESSES"),
    NOMINATIM("NOMINATIM")
}
