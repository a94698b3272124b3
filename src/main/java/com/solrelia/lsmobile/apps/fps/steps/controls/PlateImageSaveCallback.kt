/*
 * Handles CameraX save results for the plate scan: failures log and restart the scan, while
 * successes record the photo URI and start OCR.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls

import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.solrelia.lsmobile.apps.fps.utils.ViewUtils

class PlateImageSaveCallback(private val owner: FPSSearchPlateManuallyKotlin) : ImageCapture.OnImageSavedCallback {

    override fun onError(exc: ImageCaptureException) {
        Log.e("CameraXBasic", "Photo capture failed: ${exc.message}", exc)
        owner.setupUiOnScanChange(FPSSearchPlateManuallyKotlin.Companion.ScanState.RESTART)
    }

    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        // Prefers the URI CameraX reports and falls back to a file URI for the owner's OCR photo
        // file.
        owner.currentPhotoURI = output.savedUri ?: Uri.fromFile(owner.ocrPhotoFile!!)
        // OCR runs only while the owner still holds a photo file; otherwise the scan restarts.
        if (owner.ocrPhotoFile != null) {
            ViewUtils.hideKeyboard(owner.requireActivity())
            owner.processOCR()
        } else {
            owner.setupUiOnScanChange(FPSSearchPlateManuallyKotlin.Companion.ScanState.RESTART)
            Log.d("CameraXBasic", "Erreur dans transformation des données photo")
        }
    }
}
