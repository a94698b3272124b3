/*
 * Selects whether a RecyclerConfigurator describes a grid or a list.
 */
package com.solrelia.lsmobile.utils.recyclerView

enum class RecyclerType {
    Grid, List
}
