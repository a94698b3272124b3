/*
 * Lists log code names, where each constant's codes string equals its own name.
 */
package com.solrelia.lsmobile.utils.api.model

enum class LogsCodes(val codes : String) {
    SEND_PHOTO("SEND_PHOTO"),
    SEND_INFO("SEND_INFO"),
    SEND_ERROR("SEND_ERROR")
}
