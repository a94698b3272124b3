/*
 * Turns a WebView's content into a strict black and white bitmap. getBitmapFromWebViewBixolon
 * draws the view at its full measured size onto a white RGB_565 bitmap on the main thread.
 * convertToBlackAndWhite then raises the contrast with a color matrix, and applyThreshold maps
 * every pixel to pure black or white. The callback gets the result, or null on a zero size or an
 * error.
 */
package com.solrelia.lsmobile.print.bixolon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.webkit.WebView

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BixolonBitmapHelper {
    @JvmStatic
    fun getBitmapFromWebViewBixolon(webView: WebView, callback: (Bitmap?) -> Unit) {
        try {
            // Exceptions thrown inside the launched coroutine reach this handler and produce a
            // null callback; the surrounding try only catches failures while the scope is being
            // set up.
            val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, e ->
                e.printStackTrace()
                callback(null as Bitmap?)
            })
            scope.launch {
                // UNSPECIFIED in both directions lets the view report its whole content size
                // rather than a size bounded by a parent.
                webView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val width = webView.measuredWidth
                val height = webView.measuredHeight
                if (width > 0 && height > 0) {
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)

                    // A new RGB_565 bitmap starts out black, so it is filled white before the view
                    // is drawn.
                    canvas.drawColor(Color.WHITE)
                    webView.draw(canvas)

                    val bwBitmap = convertToBlackAndWhite(bitmap)
                    withContext(Dispatchers.Main) { callback(bwBitmap) }
                } else {
                    withContext(Dispatchers.Main) { callback(null as Bitmap?) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(null as Bitmap?)
        }
    }

    private fun convertToBlackAndWhite(original: Bitmap): Bitmap {
        val bwBitmap = Bitmap.createBitmap(original.width, original.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bwBitmap)
        val paint = Paint()

        // Each color channel becomes 1.5·c − 128, clamped to 0–255, with alpha unchanged: 100
        // becomes 22 and 200 becomes 172.
        val cm = ColorMatrix(floatArrayOf(
            1.5f, 0f, 0f, 0f, -128f,
            0f, 1.5f, 0f, 0f, -128f,
            0f, 0f, 1.5f, 0f, -128f,
            0f, 0f, 0f, 1f, 0f
        ))

        paint.colorFilter = ColorMatrixColorFilter(cm)
        canvas.drawBitmap(original, 0f, 0f, paint)

        return applyThreshold(bwBitmap, 128)
    }


    private fun applyThreshold(bitmap: Bitmap, threshold: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        for (i in pixels.indices) {
            val pixel = pixels[i]
            // Together with the matrix, an original gray of 170 maps to 127 and turns black, while
            // 171 maps to about 128 and turns white.
            val gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
            pixels[i] = if (gray < threshold) Color.BLACK else Color.WHITE
        }

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }
}
