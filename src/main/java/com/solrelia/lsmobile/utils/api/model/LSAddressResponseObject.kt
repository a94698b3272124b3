/*
 * Groups a type, an LSAddressGeometry and LSAddress properties, each null until set.
 */
package com.solrelia.lsmobile.utils.api.model

class LSAddressResponseObject(
    var type: String? = null,

    var geometry: LSAddressGeometry? = null,

    var properties: LSAddress? = null
)
