/*
 * Geometry with a type and coordinates kept as strings, both null by default.
 */
package com.solrelia.lsmobile.utils.api.model

class LSAddressGeometry(
    var type: String? = null,

    var coordinates: List<String>? = null
)
