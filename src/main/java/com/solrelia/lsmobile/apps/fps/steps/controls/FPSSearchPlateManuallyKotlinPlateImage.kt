/*
 * Stores the rotation-corrected camera picture on the fragment as full-quality JPEG bytes, then
 * gives the model a resized, date-stamped copy.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls

import android.graphics.Bitmap
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl
import com.solrelia.lsmobile.utils.camera.CameraUtils
import java.io.ByteArrayOutputStream
import java.util.Date

internal fun FPSSearchPlateManuallyKotlin.updatePlateImage() {
    // Resize and rotate picture
    var bitmap = correctRotation()
    val outPhoto = ByteArrayOutputStream()
    // A null bitmap skips compression, so currentPhotoData becomes an empty array.
    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outPhoto)
    currentPhotoData = outPhoto.toByteArray()
    FPSModelControl.setPlateImg(CameraUtils.bitmapToByteArray(
        CameraUtils.addDateOnPhoto(CameraUtils.resizePhotoFromByteArray(currentPhotoData, 500), Date())
    ))
}
