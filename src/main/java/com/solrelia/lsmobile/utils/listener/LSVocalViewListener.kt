/*
 * Callbacks for a view's item clicks, its vocal button and typed search text.
 */
package com.solrelia.lsmobile.utils.listener

interface LSVocalViewListener {
    fun onItemClick(position : Int)
    fun onVocalClick()
    fun onSearchTyped(text : String)
}
