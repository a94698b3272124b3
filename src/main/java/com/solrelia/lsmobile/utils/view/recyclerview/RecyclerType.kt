/*
 * Chooses between grid and list layout for a recycler configuration.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

enum class RecyclerType {
    Grid, List
}
