/*
 * Listener contract with one hook for SD card insertion and one for its loss.
 */
package com.solrelia.lsmobile.security.carddetection

interface SDCardCallbacks {
    fun onSdCardInserted()
    fun onSdCardLost()
}
