/*
 * Swipe kinds with integer codes; DEFAULT takes -1 from ViewType.DEFAULT.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

enum class SwipeType(val value: Int) {
    DEFAULT(ViewType.DEFAULT.viewType),
    LEFT(0),
    RIGHT(1),
    BOTH(-2)
}
