/*
 * Holds a single mutable, nullable fpsState string.
 */
package com.solrelia.lsmobile.utils.activity.models

class ControlsModelDataSearch(
    var fpsState: String?
)
