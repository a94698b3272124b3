/*
 * Immutable row data for one chained entry: code, description and signed state.
 */
package com.solrelia.lsmobile.apps.gve.chainedmif

data class MIFModel(
    val natInfCode : String,
    val natInfDescription : String,
    val isSigned : Boolean
)
