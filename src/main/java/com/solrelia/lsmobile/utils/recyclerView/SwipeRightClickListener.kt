/*
 * Right-swipe variant of SwipeClickListener, adding no members of its own.
 */
package com.solrelia.lsmobile.utils.recyclerView

interface SwipeRightClickListener : SwipeClickListener {
}
