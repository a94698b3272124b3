/*
 * Groups the pairing, connection, disconnection and print notifications that the Bixolon helpers
 * send to the UI.
 */
package com.solrelia.lsmobile.print.bixolon

interface PrinterCallback {
    fun onStartPairing()
    fun onPairingSuccess()
    fun onPairingFailed()

    fun onStartConnection()
    fun onConnectionSuccess()
    fun onConnectionFailed()
    fun onPrinterDisconnected()

    fun onStartPrint()
    fun onPrintSuccess()
    fun onPrintFailed()
}
