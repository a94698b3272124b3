/*
 * Callback interface through which NFC detection code hands over a detected tag, which may be
 * null.
 */
package com.solrelia.lsmobile.security.carddetection

import android.nfc.Tag

interface NfcCallbacks {
    fun onNfcFound(nfcTag: Tag?)
}
