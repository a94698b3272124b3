/*
 * Pairs a read-only success flag with a message.
 */
package com.solrelia.lsmobile.apps.fps.network

data class UploadPhotoResponse(
    val success: Boolean,
    val message: String
)
