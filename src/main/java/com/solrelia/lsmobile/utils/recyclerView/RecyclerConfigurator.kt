/*
 * Settings for a RecyclerView: orientation, column count, layout flags, padding and type.
 */
package com.solrelia.lsmobile.utils.recyclerView

class RecyclerConfigurator(val orientation: Int, val nbColumn: Int, val reverseLayout: Boolean, val hasSpacer: Boolean, val hasHeader: Boolean, val hasFooter: Boolean, val paddingTop: Int, val paddingBottom: Int, val recyclerType: RecyclerType) {
}
