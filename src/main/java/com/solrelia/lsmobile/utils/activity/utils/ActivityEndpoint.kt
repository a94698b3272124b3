/*
 * Path constants: an activity root, plus search, activities and mobile-app control routes.
 */
package com.solrelia.lsmobile.utils.activity.utils

object ActivityEndpoint {
    const val ROOT = "/activity"

    const val SEARCH = "/search"
    const val ACTIVITIES = "/activities"
    const val GVS_CONTROL = "/mobile-app/gvs-control"
}
