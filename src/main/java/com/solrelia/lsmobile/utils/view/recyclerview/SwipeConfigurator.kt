/*
 * Holds the swipe type plus optional text and color for each side.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

class SwipeConfigurator(
    val swipeType: SwipeType,
    val leftText: String?,
    val leftColor: Int?,
    val rightText: String?,
    val rightColor: Int?
)
