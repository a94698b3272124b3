/*
 * Names log severities, where each constant's log string is identical to its name.
 */
package com.solrelia.lsmobile.utils.api.model

enum class LogsLevels(val log:String) {
    ERROR("ERROR"),
    INFO("INFO"),
    DEBUG("DEBUG"),
    TRACKING("TRACKING")
}
