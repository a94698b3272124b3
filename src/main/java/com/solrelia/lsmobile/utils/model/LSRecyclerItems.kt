/*
 * Data item of title and isA text; every instance has uuid 0.
 */
package com.solrelia.lsmobile.utils.model

data class LSRecyclerItems(val title: String, val isA: String) : LSObject(0){
}
