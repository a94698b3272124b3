/*
 * Requests BLUETOOTH_SCAN and BLUETOOTH_CONNECT for an AppCompatActivity and reports the outcome
 * through one listener. The result launcher is registered when the helper is built, so the helper
 * must be created before the activity is started. Set the listener before calling
 * requestBluetoothPermissions, or the results reach no one. Below Android 12, or when both
 * permissions are already granted, onPermissionGranted fires at once without a dialog.
 */
package com.solrelia.lsmobile.print.bixolon

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class BluetoothPermissionHelper(private val activity: AppCompatActivity) {

    interface BluetoothPermissionListener {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    private var bluetoothPermissionListener: BluetoothPermissionListener? = null

    /**
     * Every permission in the result must be granted for onPermissionGranted; a single denial
     * gives onPermissionDenied.
     */
    private val requestBluetoothPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allGranted = permissions.all { it.value }

            if (allGranted) {
                Log.d(TAG, "All Bluetooth permissions granted!")
                bluetoothPermissionListener?.onPermissionGranted()
            } else {
                Log.e(TAG, "Bluetooth permissions denied!")
                bluetoothPermissionListener?.onPermissionDenied()
            }
        }

    fun setBluetoothPermissionListener(listener: BluetoothPermissionListener) {
        bluetoothPermissionListener = listener
    }

    fun requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions =
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

            // Only the permissions still missing are requested, so a partly granted state prompts
            // only for the rest.
            val permissionsToRequest = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()

            if (permissionsToRequest.isNotEmpty()) {
                requestBluetoothPermissionsLauncher.launch(permissionsToRequest)
            } else {
                Log.d(TAG, "Bluetooth permissions already granted.")
                bluetoothPermissionListener?.onPermissionGranted()
            }
        } else {
            bluetoothPermissionListener?.onPermissionGranted()
        }
    }

    companion object {
        private const val TAG = "BluetoothPermissionHelper"
    }
}
