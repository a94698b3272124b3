/*
 * Gives capture feedback with a brief white flash, then switches the scan UI to loading with the
 * viewfinder's bitmap.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

internal fun FPSSearchPlateManuallyKotlin.showScanFeedback() {
    cameraContainer.postDelayed({
        cameraContainer.foreground = ColorDrawable(Color.WHITE)
        // Nested post, so the white clears about 155 ms after the call.
        cameraContainer.postDelayed({
            cameraContainer.foreground = null
        }, 150)
    }, 5)
    setupUiOnScanChange(
        FPSSearchPlateManuallyKotlin.Companion.ScanState.LOADING,
        viewFinder.bitmap
    )
}
