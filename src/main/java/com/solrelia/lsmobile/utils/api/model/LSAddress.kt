package com.solrelia.lsmobile.utils.api.model

import com.solrelia.lsmobile.utils.model.LSObject

/**
 * An address of the addresses service (the GeoJSON "properties", as in
 * ReverseGeocodingAddressesRespModel.Properties): its label and the parts an address is rebuilt
 * from. All parameters have defaults, so Gson and Java get a no-arg constructor.
 */
class LSAddress(
    var label: String? = null,
    var housenumber: String? = null,
    var postcode: String? = null,
    var city: String? = null
) : LSObject(0)
