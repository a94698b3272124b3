/*
 * Callback that receives a list of address strings on success.
 */
package com.solrelia.lsmobile.utils.listener

interface ViewAPIListener {
    fun onSuccessString(addressesString: List<String>)
}
