/*
 * Manages Bixolon receipt printers through JavaPOS, keyed by logical name, and adds top-level
 * helpers for Bluetooth pairing, connecting and printing. Before opening a POSPrinter,
 * BixolonPrinter writes a config entry for the logical name through BXLConfigLoader. It then
 * claims and enables the printer and stores it in a map, which printImage, feedByCm,
 * isPrinterConnected and closePrinter read. Status events from every open printer go to one shared
 * PrinterCallback, which setPrinterCallback sets and closeAllPrinters clears. The connect helpers
 * close every printer, wait 2.5 s and open the requested one on an IO coroutine, while the
 * top-level printImage needs a printer that is already connected.
 */
package com.solrelia.lsmobile.print.bixolon

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import com.bxl.config.editor.BXLConfigLoader
import com.solrelia.lsmobile.utils.ProgressAnimatedDialog
import jpos.JposConst
import jpos.JposException
import jpos.POSPrinter
import jpos.POSPrinterConst
import jpos.events.StatusUpdateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds every open printer for the process; all public members expect a logical name that
 * openPrinter has already stored.
 */
class BixolonPrinter(private val context: Context) {
    companion object {
        const val SPP_R310_LOGICAL_NAME = "SPP-R310"
        const val SPP_C300_LOGICAL_NAME = "SPP-C300"
        private var instance: BixolonPrinter? = null
        /**
         * Returns the cached instance when there is one, so only the first caller's context is
         * kept and later context arguments are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): BixolonPrinter =
            instance ?: BixolonPrinter(context).also { instance = it }

        // Constantes d'alignement
        const val ALIGNMENT_LEFT = -1
        /**
         * The top-level print helpers pass -2 as a literal, which equals this value.
         */
        const val ALIGNMENT_CENTER = -2
        const val ALIGNMENT_RIGHT = -3
    }

    /**
     * Shared by all open printers, since status events carry no callback of their own; while it is
     * null, handleStatusUpdate only logs.
     */
    private var printerCallback: PrinterCallback? = null
    /**
     * An entry is added only after open, claim and enable all succeed, and it is removed only when
     * close succeeds.
     */
    private val printerConnections = mutableMapOf<String, POSPrinter>()
    private val configLoader = BXLConfigLoader(context)

    /**
     * If opening the existing configuration throws, a new one is started, so the later addEntry
     * and saveFile calls in setTargetDevice always have a file to work on.
     */
    init {
        try {
            configLoader.openFile()
        } catch (e: Exception) {
            configLoader.newFile()
        }
    }

    /**
     * Replaces any earlier callback; connectToPrinter calls this after closeAllPrinters because
     * that call clears it.
     */
    fun setPrinterCallback(callback: PrinterCallback) {
        this.printerCallback = callback
    }

    fun closeAllPrinters() {
        // Cleared before closing, so status events raised while the printers shut down are only
        // logged.
        printerCallback = null
        // Copie des clés : closePrinter retire les entrées de la map
        printerConnections.keys.toList().forEach { closePrinter(it) }
    }

    /**
     * Returns true only when the config entry is saved, open succeeds, the claim completes within
     * 7000 ms and enabling succeeds; the callers in this file pass port type 0 and a MAC address.
     */
    fun openPrinter(portType: Int, logicalName: String, address: String?) : Boolean {
        try {
            if (!setTargetDevice(portType, logicalName, address)) {
                Log.e("BixolonPrinterManager", "Failed to set target device for $logicalName")
                return false
            }

            val printer = POSPrinter(context)
            printer.open(logicalName)
            // If claim or enable fails, the device opened just above is closed before the
            // exception is rethrown, so it is not left open without a map entry.
            try {
                printer.claim(7000)
                printer.deviceEnabled = true
                // Synchronous mode makes printBitmap return or throw only once output is done, so
                // printImage's Boolean reflects the real print.
                printer.asyncMode = false
            } catch (e: JposException) {
                try {
                    printer.close()
                } catch (closeError: JposException) {
                    Log.e("BixolonPrinterManager", "Error closing printer $logicalName: ${closeError.errorCode}")
                }
                throw e
            }

            // Listener pour suivre l'état de l'imprimante
            printer.addStatusUpdateListener { event -> handleStatusUpdate(event, logicalName) }

            printerConnections[logicalName] = printer
            Log.d("BixolonPrinterManager", "Printer $logicalName connected successfully.")
            return true
        } catch (e: JposException) {
            e.printStackTrace()
            Log.e("BixolonPrinterManager", "Error opening printer $logicalName: ${e.errorCode}")
            // This attempt never reached the map, so closePrinter acts only on an entry left by an
            // earlier successful open under the same name.
            closePrinter(logicalName)
            return false
        }
    }


    /**
     * Removing before adding means a reconnect replaces the stored address instead of adding a
     * second entry, and saving lets POSPrinter.open find the name. Any exception gives false.
     */
    private fun setTargetDevice(portType: Int, logicalName : String, address: String?): Boolean {
        return try {
            configLoader.removeEntry(logicalName)

            // Catégorie 2 : imprimante POS
            configLoader.addEntry(
                logicalName,
                2,
                getProductName(logicalName),
                portType, address
            )

            configLoader.saveFile()
            true // Succès
        } catch (e: Exception) {
            Log.e("BixolonPrinterManager", "Error setting target device for $logicalName: ${e.message}")
            false // Échec
        }
    }


    /**
     * SPP-R310 and SPP-C300 keep their own names; every other logical name, including unknown
     * ones, is registered as SPP-C200.
     */
    private fun getProductName(logicalName: String): String {
        return when (logicalName) {
            "SPP-R310" -> "SPP-R310"
            "SPP-C300" -> "SPP-C300"

            else -> "SPP-C200"
        }
    }

    /**
     * Each listed status code raises the callback named in its branch, and unlisted codes are only
     * logged; with no callback set, every branch only logs.
     */
    private fun handleStatusUpdate(event: StatusUpdateEvent, logicalName: String) {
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
            // Within this file, this branch is the only place onConnectionSuccess is raised, so
            // connectToPrinter's caller learns of success only from a status event.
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

    /**
     * Gives false for a name that is not in the map, or when reading any of the three properties
     * throws; all three checks must pass for true.
     */
    fun isPrinterConnected(logicalName: String): Boolean {
        return try {
            printerConnections[logicalName]?.let {
                it.deviceEnabled && it.claimed && it.state != JposConst.JPOS_S_CLOSED
            } ?: false
        } catch (e: JposException) {
            false
        }
    }

    /**
     * If closing throws, the entry stays in the map and the name still counts as open.
     */
    fun closePrinter(logicalName: String) {
        // Failures while disabling or releasing are logged and skipped so that close is still
        // tried; only a failing close stops the removal.
        printerConnections[logicalName]?.let {
            try {
                try {
                    it.deviceEnabled = false
                } catch (e: JposException) {
                    Log.e("BixolonPrinterManager", "Error disabling printer $logicalName: ${e.errorCode}")
                }
                try {
                    it.release()
                } catch (e: JposException) {
                    Log.e("BixolonPrinterManager", "Error releasing printer $logicalName: ${e.errorCode}")
                }
                it.close()
                printerConnections.remove(logicalName)
                Log.d("BixolonPrinterManager", "Printer $logicalName closed successfully.")
            } catch (e: JposException) {
                Log.e("BixolonPrinterManager", "Error closing printer $logicalName: ${e.errorCode}")
            }
        }
    }

    /**
     * Gives false when the name is not open. Width and alignment go straight to printBitmap on the
     * receipt station, and true means the call returned without throwing.
     */
    fun printImage(logicalName: String, bitmap: Bitmap, width: Int, alignment: Int) : Boolean {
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

    /**
     * Does nothing for a name that is not open, and errors are logged rather than thrown, so
     * callers cannot tell whether the feed happened.
     */
    fun feedByCm(logicalName: String, cm: Float) {
        val printer = printerConnections[logicalName] ?: return

        // Conversion du cm en dots (si 203 DPI)
        val dpi = 203 // DPI par défaut
        // For example, 2.5 cm gives 203 × 2.5 / 2.54 ≈ 199.8, which toInt truncates to 199 dots.
        val dots = (dpi * cm / 2.54).toInt() // Conversion en dots

        try {
            val command = byteArrayOf(
                0x1B, 0x4A, dots.toByte() // Commande ESC J n (feed n dots)
            )
            // Raw bytes are sent through directIO with command 0, bypassing the JavaPOS print
            // methods.
            printer.directIO(0, null, command)
            Log.d("Printer", "Fed $cm cm (${dots} dots) of paper")
        } catch (e: JposException) {
            Log.e("Printer", "Error feeding paper: ${e.errorCode}")
        }
    }
}

/**
 * Without permissions it only logs and returns, with no dialog and no feedback. It shows a dialog
 * before launching, so it must be called where UI work is allowed. It sets no callback, and
 * closeAllPrinters clears the existing one, so status events are only logged.
 */
fun connectAndPrint(
    printerManager: BixolonPrinter,
    context: Context,
    logicalName: String,
    mac: String,
    bitmap: Bitmap
) {
    if (!hasBluetoothPermissions(context)){
        Log.e("Bluetooth", "Missing Bluetooth permissions")
        return
    }
    val connectDialog = ProgressAnimatedDialog(context, "Connexion à l'imprimante...")
    connectDialog.show()

    CoroutineScope(Dispatchers.IO).launch {
        try {
            // close all printers before attempting a new connection
            try {
                printerManager.closeAllPrinters()
                // A fixed wait after closing, before the same or another printer is reopened.
                delay(2500) // wait for 2.5s
            } catch (e: Exception){
                Log.e("Printer", "Error closing printers: ${e.message}")
            }

            // try connecting to the printer
            val isConnected = printerManager.openPrinter(0, logicalName, mac)

            // Dialogs are dismissed and shown only on the main thread.
            withContext(Dispatchers.Main) {
                connectDialog.dismiss()
                if (isConnected) {
                    Log.d("Printer", "Printer connected! Printing now...")

                    // start printing in background (showing progress dialog)
                    val printDialog = ProgressAnimatedDialog(context, "Impression en cours...")
                    printDialog.show()

                    // The print runs on a new IO coroutine while the print dialog is visible;
                    // unlike the top-level printImage, no paper is fed afterwards.
                    CoroutineScope(Dispatchers.IO).launch {
                        // move printing to IO thread
                        val printSuccess = printerManager.printImage(
                            logicalName,
                            bitmap,
                            576,
                            -2
                        )

                        withContext(Dispatchers.Main) {
                            printDialog.dismiss()
                            if (printSuccess) Log.d("Printer", "Printing Successful!")
                            else Log.e("Printer", "Printing Failed!")
                        }
                    }
                } else Log.e("Printer", "Failed to connect to the printer.")
            }

        } catch (e: Exception) {
            // Reached by any non-JposException from closing or opening; the connect dialog is
            // still dismissed.
            withContext(Dispatchers.Main) {
                connectDialog.dismiss()
                Log.e("Printer", "Error: ${e.message}")
            }
        }
    }
}

/**
 * Both times must come from elapsedRealtime. For example, with the last attempt at 10000, a
 * cooldown of 5000 and now at 14000, 4000 < 5000 gives false, while at 15000 it gives true.
 */
fun isPairingAllowed(lastPairingAttemptTime: Long, pairingCooldownMillis: Long): Boolean {
    val currentTime = SystemClock.elapsedRealtime()
    return currentTime - lastPairingAttemptTime >= pairingCooldownMillis
}

/**
 * onStartPairing fires before any check, so the UI sees a start even when the pairing fails at
 * once. A device that is already bonded reports success without bonding. Otherwise the result
 * arrives later through the receivers, after this function has returned.
 */
fun _pairingWithDevice(context: Context, macAddress: String, pin: String = "0000", callback: PrinterCallback) {
    callback.onStartPairing()

    Log.d("Bluetooth", "Start pairing")

    if (!hasBluetoothPermissions(context)) {
        Log.e("Bluetooth", "Missing Bluetooth permissions")
        callback.onPairingFailed()
        return
    }

    // Check if the device is already paired
    if (isDevicePaired(macAddress, context)) {
        Log.d("Bluetooth", "Device is already paired.")
        callback.onPairingSuccess() // Notify success
        return // Exit if already paired
    }

    val bluetoothAdapter = getBluetoothAdapter(context)
    // getRemoteDevice throws IllegalArgumentException for a malformed address, and that case fails
    // the pairing here.
    val mremoteDevice: BluetoothDevice? = try {
        bluetoothAdapter.getRemoteDevice(macAddress)
    } catch (e: IllegalArgumentException) {
        Log.e("Bluetooth", "Invalid mac adress: ${e.message}")
        callback.onPairingFailed()
        return
    }
    if (mremoteDevice == null) {
        Log.e("Bluetooth", "device is null")
        callback.onPairingFailed()
        return
    }

    // Answers the pairing request for the target address by supplying the pin; requests for other
    // devices are ignored. If setPin fails, it reports failure and unregisters only itself.
    val pairingRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val remoteDeviceExtra: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (remoteDeviceExtra != null && remoteDeviceExtra.address == macAddress) { // Verify that the paired device matches
                // The key from the system is only logged; the pin passed in is always the one that
                // is set.
                val pairingKey = intent.getIntExtra(
                    BluetoothDevice.EXTRA_PAIRING_KEY,
                    -1
                ) // getting the pin
                Log.d(
                    "Bluetooth",
                    "Pairing request received from ${remoteDeviceExtra.name} pin :${pairingKey}"
                )
                val pinBytes = pin.toByteArray() // Set pin
                if (!remoteDeviceExtra.setPin(pinBytes)) {
                    Log.e("Bluetooth", "Failed to set pin on pairing request")
                    callback.onPairingFailed()
                    try {
                        context.unregisterReceiver(this)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
                    }
                    return
                }
                Log.d("Bluetooth", "Pin set")
            } else Log.d("Bluetooth", "Pairing request not for this device.")
        }
    }

    // BONDING only logs, BONDED reports success, and NONE or any other state reports failure; each
    // of those three ending branches unregisters both receivers.
    val bondStateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val remoteDeviceExtra: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (remoteDeviceExtra?.address == macAddress) { // Verify that the paired device matches
                // A missing extra defaults to ERROR, which falls into the else branch and counts
                // as failure.
                val bondState =
                    intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val prevState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    BluetoothDevice.ERROR
                )
                Log.d("Bluetooth", "Bond state change: from $prevState to $bondState")
                when (bondState) {
                    BluetoothDevice.BOND_BONDING -> {
                        Log.d("Bluetooth", "Device in bonding.")
                    }

                    BluetoothDevice.BOND_BONDED -> {
                        Log.d("Bluetooth", "Device successfully paired.")
                        callback.onPairingSuccess()
                        try {
                            context.unregisterReceiver(this)
                            context.unregisterReceiver(pairingRequestReceiver)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {
                        Log.d("Bluetooth", "Device unbonded.")
                        callback.onPairingFailed()
                        try {
                            context.unregisterReceiver(this)
                            context.unregisterReceiver(pairingRequestReceiver)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
                        }
                    }

                    else -> {
                        Log.d("Bluetooth", "Unknown Bond state")
                        callback.onPairingFailed()
                        try {
                            context.unregisterReceiver(this)
                            context.unregisterReceiver(pairingRequestReceiver)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
                        }
                    }
                }
            } else Log.d("Bluetooth", "Bond state not for this device.")
        }
    }

    // Both receivers are registered before createBond so that no broadcast from the bonding is
    // missed; if createBond gives false or anything throws, both are unregistered and failure is
    // reported.
    try {
        context.registerReceiver(
            pairingRequestReceiver,
            IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
        )
        context.registerReceiver(
            bondStateChangeReceiver,
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        )
        Log.d("Bluetooth", "start the bond creation")
        if (!mremoteDevice.createBond()) {
            Log.e("Bluetooth", "Failed to create bond")
            callback.onPairingFailed()
            try {
                context.unregisterReceiver(pairingRequestReceiver)
                context.unregisterReceiver(bondStateChangeReceiver)
            } catch (e: IllegalArgumentException) {
                Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
            }
            return
        }
    } catch (e: Exception) {
        Log.e("Bluetooth", "Pairing failed: ${e.message}")
        try {
            context.unregisterReceiver(pairingRequestReceiver)
            context.unregisterReceiver(bondStateChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e("Bluetooth", "Cannot unregister receiver: ${e.message}")
        }
        callback.onPairingFailed()
    }
}

/**
 * Sets the callback after closeAllPrinters, which clears it, so status events from the new
 * connection reach this callback. A failed open is reported through onConnectionFailed on the main
 * thread, while exceptions are only logged and the callback is not told.
 */
fun connectToPrinter(
    printerManager: BixolonPrinter,
    context: Context,
    logicalName: String,
    mac: String,
    callback: PrinterCallback // use callback to notify UI
) {
    CoroutineScope(Dispatchers.IO).launch {
        try {
            // close all printers before attempting a new connection
            try {
                printerManager.closeAllPrinters()
                delay(2500) // wait for 2.5s
            } catch (e: Exception) {
                Log.e("Printer", "Error closing printers: ${e.message}")
            }

            // set callback for connection/printing feedback
            printerManager.setPrinterCallback(callback)

            // try connecting to printer
            val isConnected = printerManager.openPrinter(0, logicalName, mac)

            withContext(Dispatchers.Main) {
                if (isConnected) {
                    Log.d("Printer", "Printer connected successfully!")
                } else {
                    Log.e("Printer", "Failed to connect to the printer.")
                    callback.onConnectionFailed() // Notify UI that connection failed
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Log.e("Printer", "Error connecting to printer: ${e.message}")
            }
        }
    }
}

/**
 * The connection check and a possible onConnectionFailed run on the caller's thread. A good print
 * is followed by a 2.5 cm feed (199 dots) and a 3 s wait before onPrintSuccess. Feed errors are
 * swallowed, so success is still reported, and status events may also raise print callbacks on
 * their own.
 */
fun printImage(
    printerManager: BixolonPrinter,
    logicalName: String,
    bitmap: Bitmap,
    callback: PrinterCallback
) {
    if (!printerManager.isPrinterConnected(logicalName)) {
        callback.onConnectionFailed()
        return
    }

    CoroutineScope(Dispatchers.IO).launch {
        try {
            // attempt to print the image
            val printSuccess = printerManager.printImage(logicalName, bitmap, 576, -2)

            withContext(Dispatchers.IO) {
                if (!printSuccess) {
                    Log.e("Printer", "Printing failed!")
                    withContext(Dispatchers.Main) { callback.onPrintFailed() }
                } else {
                    // feed paper after printing
                    printerManager.feedByCm(logicalName, 2.5f)

                    // give the printer time to finish
                    delay(3000)

                    withContext(Dispatchers.Main) { callback.onPrintSuccess() }
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                callback.onPrintFailed()
            }
        }
    }
}

/**
 * The address comparison is exact and case-sensitive, and Android reports addresses in upper case.
 */
fun isDevicePaired(macAddress: String, context: Context): Boolean {
    val bluetoothAdapter = getBluetoothAdapter(context)
    val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.bondedDevices

    return pairedDevices.any { it.address == macAddress }
}

/**
 * Get the Bluetooth adapter, using the BluetoothManager if SDK >= 18
 */
fun getBluetoothAdapter(context: Context): BluetoothAdapter {
    // From API 18 the adapter is taken from the BluetoothManager system service.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    } else {
        @Suppress("DEPRECATION")
        BluetoothAdapter.getDefaultAdapter()
    }
}

/**
 * From Android 12, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted; older versions
 * return true without checking anything.
 */
fun hasBluetoothPermissions(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // for Android 12+
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        // for older versions, assume permissions are granted
        true
    }
}
