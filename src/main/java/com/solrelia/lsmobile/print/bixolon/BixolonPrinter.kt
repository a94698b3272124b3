package com.solrelia.lsmobile.print.bixolon

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bxl.config.editor.BXLConfigLoader
import jpos.JposConst
import jpos.JposException
import jpos.POSPrinter
import jpos.POSPrinterConst
import jpos.events.StatusUpdateEvent

/**
 * getInstance keeps the first Context it receives; later calls ignore their argument and return
 * the same instance.
 */
class BixolonPrinter(private val context: Context) {
    companion object {
        const val SPP_R310_LOGICAL_NAME = "SPP-R310"
        const val SPP_C300_LOGICAL_NAME = "SPP-C300"
        private var instance: BixolonPrinter? = null
        @JvmStatic
        fun getInstance(context: Context): BixolonPrinter =
            instance ?: BixolonPrinter(context).also { instance = it }

        // Constantes d'alignement
        const val ALIGNMENT_LEFT = -1
        const val ALIGNMENT_CENTER = -2
        const val ALIGNMENT_RIGHT = -3
    }

    private var printerCallback: PrinterCallback? = null
    private val printerConnections = mutableMapOf<String, POSPrinter>()
    private val configLoader = BXLConfigLoader(context)

    /**
     * If the saved config file can't be opened, a new empty one is started so later addEntry calls
     * still have a file to write to.
     */
    init {
        try {
            configLoader.openFile()
        } catch (e: Exception) {
            configLoader.newFile()
        }
    }

    fun setPrinterCallback(callback: PrinterCallback) {
        this.printerCallback = callback
    }

    fun closeAllPrinters() {
        // The callback is cleared first, so status events raised while closing never reach the
        // caller.
        printerCallback = null
        // Copie des clés : closePrinter retire les entrées de la map
        printerConnections.keys.toList().forEach { closePrinter(it) }
    }

    fun openPrinter(portType: Int, logicalName: String, address: String?) : Boolean {
        try {
            if (!setTargetDevice(portType, logicalName, address)) {
                Log.e("BixolonPrinterManager", "Failed to set target device for $logicalName")
                return false
            }

            val printer = POSPrinter(context)
            printer.open(logicalName)
            // The JavaPOS claim timeout is in milliseconds.
            printer.claim(7000)
            printer.deviceEnabled = true
            // Synchronous mode: print calls return only after the job is done or has failed.
            printer.asyncMode = false

            // Listener pour suivre l'état de l'imprimante
            printer.addStatusUpdateListener { event -> handleStatusUpdate(event, logicalName) }

            // The printer is stored only after open, claim and enable all succeed, so other
            // methods never see a half-opened connection.
            printerConnections[logicalName] = printer
            Log.d("BixolonPrinterManager", "Printer $logicalName connected successfully.")
            return true
        } catch (e: JposException) {
            e.printStackTrace()
            Log.e("BixolonPrinterManager", "Error opening printer $logicalName: ${e.errorCode}")
            closePrinter(logicalName)
            return false
        }
    }


    private fun setTargetDevice(portType: Int, logicalName : String, address: String?): Boolean {
        return try {
            // The old entry is removed first so that reopening under the same name replaces it
            // instead of adding a second one.
            configLoader.removeEntry(logicalName)

            // Catégorie 2 : imprimante POS
            configLoader.addEntry(
                logicalName,
                2,
                getProductName(logicalName),
                portType, address
            )

            // The file is saved before returning because openPrinter opens the device by this
            // logical name right after.
            configLoader.saveFile()
            true // Succès
        } catch (e: Exception) {
            Log.e("BixolonPrinterManager", "Error setting target device for $logicalName: ${e.message}")
            false // Échec
        }
    }


    private fun getProductName(logicalName: String): String {
        return when (logicalName) {
            "SPP-R310" -> "SPP-R310"
            "SPP-C300" -> "SPP-C300"

            else -> "SPP-C200"
        }
    }

    private fun handleStatusUpdate(event: StatusUpdateEvent, logicalName: String) {
        // Status codes are matched as raw numbers. Any code not listed is only logged and triggers
        // no callback.
        when (event.status) {
            62 -> {
                Log.e("Printer", "Printing failed: Cover open on $logicalName")
                printerCallback?.onPrintFailed()
            }
            24 -> {
                Log.e("Printer", "Printing failed due to paper issue on $logicalName")
                printerCallback?.onPrintFailed()
            }
            1001 -> {
                Log.d("Printer", "Printing completed successfully on $logicalName")
                printerCallback?.onPrintSuccess()
            }
            2004 -> {
                Log.e("Printer", "$logicalName is powered off!")
                printerCallback?.onPrinterDisconnected()
            }
            2001, 54 -> {
                Log.d("Printer", "$logicalName is ONLINE")
                printerCallback?.onConnectionSuccess()
            }
            53 -> {
                Log.e("Printer", "$logicalName is OFFLINE or disconnected!")
                printerCallback?.onPrinterDisconnected()
            }
            else -> {
                Log.d("Printer", "Received unknown status event: ${event.status}")
            }
        }
    }

    fun isPrinterConnected(logicalName: String): Boolean {
        return try {
            printerConnections[logicalName]?.let {
                // An unknown name, or a property read that throws, reports not connected.
                it.deviceEnabled && it.claimed && it.state != JposConst.JPOS_S_CLOSED
            } ?: false
        } catch (e: JposException) {
            false
        }
    }

    /**
     * If any step throws, the entry stays in the map and the name still counts as open.
     */
    fun closePrinter(logicalName: String) {
        printerConnections[logicalName]?.let {
            try {
                it.deviceEnabled = false
                it.release()
                it.close()
                printerConnections.remove(logicalName)
                Log.d("BixolonPrinterManager", "Printer $logicalName closed successfully.")
            } catch (e: JposException) {
                Log.e("BixolonPrinterManager", "Error closing printer $logicalName: ${e.errorCode}")
            }
        }
    }

    fun printImage(logicalName: String, bitmap: Bitmap, width: Int, alignment: Int) : Boolean {
        // Returns false for a name that was never opened through openPrinter.
        val printer = printerConnections[logicalName] ?: return false
        return try {
            printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, bitmap, width, alignment)
            Log.d("BixolonPrinterManager", "Image printed on $logicalName")
            true
        } catch (e: JposException) {
            Log.e("BixolonPrinterManager", "Error printing image on $logicalName: ${e.errorCode}")
            false
        }
    }

    fun feedByCm(logicalName: String, cm: Float) {
        val printer = printerConnections[logicalName] ?: return

        // Conversion du cm en dots (si 203 DPI)
        val dpi = 203 // DPI par défaut
        // For example, 1 cm gives 203 / 2.54 = 79.9, truncated to 79 dots.
        val dots = (dpi * cm / 2.54).toInt() // Conversion en dots

        try {
            val command = byteArrayOf(
                0x1B, 0x4A, dots.toByte() // Commande ESC J n (feed n dots)
            )
            printer.directIO(0, null, command)
            Log.d("Printer", "Fed $cm cm (${dots} dots) of paper")
        } catch (e: JposException) {
            Log.e("Printer", "Error feeding paper: ${e.errorCode}")
        }
    }
}
