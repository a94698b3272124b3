/*
 * A title and isA pair; uuid is 0 for every instance.
 */
package com.solrelia.lsmobile.utils.recyclerView

import com.solrelia.lsmobile.utils.model.LSObject

data class RecyclerItems(val title: String, val isA: String) : LSObject(0)
