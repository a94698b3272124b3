/*
 * Builds one-sided swipe configurations: a right swipe fills only right text and color, a left
 * swipe only left.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

object SwipeConfig {
    fun getRightSwipe(text: String, color: Int) =
        SwipeConfigurator(SwipeType.RIGHT,
            null, null,
            text, color)

    fun getLeftSwipe(text: String, color: Int) =
        SwipeConfigurator(SwipeType.LEFT,
            text, color,
            null, null)
}
