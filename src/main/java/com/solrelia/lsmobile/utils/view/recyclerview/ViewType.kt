/*
 * Supplies the default view type code, -1, which SwipeType reuses.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

enum class ViewType(val viewType: Int){
    DEFAULT(-1)
}
