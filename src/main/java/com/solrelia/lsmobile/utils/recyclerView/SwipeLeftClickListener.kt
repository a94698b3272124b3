/*
 * The subtype that SwipeItemButton casts LEFT-direction listeners to.
 */
package com.solrelia.lsmobile.utils.recyclerView

interface SwipeLeftClickListener : SwipeClickListener {
}
