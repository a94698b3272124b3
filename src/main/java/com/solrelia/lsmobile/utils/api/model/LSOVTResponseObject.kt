/*
 * Holds a numeric code, a success flag and message strings, all initially null.
 */
package com.solrelia.lsmobile.utils.api.model

class LSOVTResponseObject (
    var code: Int? = null,

    var success: Boolean? = null,

    var message: List<String>? = null
)
