/*
 * Bundles column count, spacer/header/footer flags and layout type for a recycler.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

class RecyclerConfigurator(
    val nbColumn: Int,
    val hasSpacer: Boolean,
    val hasHeader: Boolean,
    val hasFooter: Boolean,
    val recyclerType: RecyclerType
)
