/*
 * Callbacks for right and left swipe actions on a list position.
 */
package com.solrelia.lsmobile.utils.listener

interface SwipeClickListener {
    fun onRightClick(position : Int)
    fun onLeftClick(position : Int)
}
