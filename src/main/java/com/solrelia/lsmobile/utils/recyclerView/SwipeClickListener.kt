/*
 * Callback given the item position of a tapped swipe button.
 */
package com.solrelia.lsmobile.utils.recyclerView

interface SwipeClickListener {
    fun onClick(pos : Int)
}
