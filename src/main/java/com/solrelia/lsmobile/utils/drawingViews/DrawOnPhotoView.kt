/*
 * Shows a photo scaled to fit the screen and centered horizontally, and lets the user draw red
 * strokes on it by touch. init must run first: it sizes the photo and makes two mutable copies,
 * one kept clean and one painted on. Touch points, shifted by the centering offset, build a Path
 * that is painted onto the working bitmap. Each finished stroke is saved so that undo can rebuild
 * the image from the clean copy, and getImage returns the painted bitmap.
 */
package com.solrelia.lsmobile.utils.drawingViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData

class DrawOnPhotoView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Holds the finished strokes in bitmap coordinates; undoLastDrawing replays them.
     */
    private val drawnPaths: ArrayList<Path> = ArrayList()

    private var xCoord: Float = 0f
    private var yCoord: Float = 0f
    private val path = Path()
    private val drawPaint = Paint()
    private var cacheCanvas: Canvas? = null

    private lateinit var initialBitmap: Bitmap
    private var cacheBitmap: Bitmap? = null
    private var screenWidth: Int = 0

    private val TOUCH_TOLERANCE = 4f

    private val red = Color.rgb(254, 74, 73)

    /**
     * Posted on every draw: true once at least one stroke has been finished.
     */
    var modifications: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    fun init(metrics: DisplayMetrics, bitmap: Bitmap, occupiedHeight: Int) {
        val screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
        val densiteEcran = metrics.density

        drawPaint.color = red
        drawPaint.style = Paint.Style.STROKE
        drawPaint.strokeWidth = 4f

        // occupiedHeight is multiplied by density, so it is treated as dp and subtracted from the
        // screen height.
        val resizedBitmap = resize(bitmap, screenWidth, screenHeight, densiteEcran, occupiedHeight)
        cacheBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true)
        initialBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true)

        cacheCanvas = Canvas(cacheBitmap!!)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Horizontal offset that centers the bitmap, for example 135 for a 1080 screen and an 810
        // bitmap; onTouchEvent subtracts the same offset.
        val xRecule = ((screenWidth - (cacheBitmap?.width ?: 0)).div(2))
        cacheBitmap?.let {
            canvas.drawBitmap(
                it,
                xRecule.toFloat(),
                0f,
                drawPaint
            )
        }
        modifications.postValue(drawnPaths.size > 0)
    }

    fun getImage() : Bitmap? {
        return cacheBitmap
    }

    fun undoLastDrawing() {
        if (drawnPaths.size > 0) {
            // Strokes are burned into the bitmap, so undo restarts from the clean copy and replays
            // the remaining paths.
            cacheBitmap = initialBitmap.copy(Bitmap.Config.ARGB_8888, true)
            cacheCanvas = Canvas(cacheBitmap!!)
            drawnPaths.removeAt(drawnPaths.size - 1)
            for (drawnPath in drawnPaths) {
                cacheCanvas!!.drawPath(drawnPath, drawPaint)
            }
            invalidate()
        }
    }

    private fun touchStart(x: Float, y: Float) {
        path.reset()
        path.moveTo(x, y)
        xCoord = x
        yCoord = y
        invalidate()
    }

    private fun touchMove(x: Float, y: Float) {
        val dx = Math.abs(x - xCoord)
        val dy = Math.abs(y - yCoord)
        // Ignores moves of less than 4 pixels on both axes.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the previous point to the midpoint, which smooths the stroke.
            path.quadTo(xCoord, yCoord, (x + xCoord) / 2, (y + yCoord) / 2)
            xCoord = x
            yCoord = y
        }
        // Repaints the whole in-progress path onto the bitmap on every move.
        cacheCanvas?.drawPath(path, drawPaint)
        invalidate()
    }

    private fun touchUp() {
        path.lineTo(xCoord, yCoord)
        cacheCanvas?.drawPath(path, drawPaint)
        // Copied because path is reset and reused for the next stroke.
        val p = Path(path)
        drawnPaths.add(p)
        path.reset()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - ((screenWidth - (cacheBitmap?.width ?: 0)).div(2))
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchStart(x, y)
            MotionEvent.ACTION_MOVE -> touchMove(x, y)
            MotionEvent.ACTION_UP -> touchUp()
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true
    }

    private fun resize(
        image: Bitmap,
        ecranLargeur: Int,
        ecranHauteur: Int,
        densiteEcran: Float,
        taskbarHeight: Int
    ): Bitmap {
        val ecranHauteurUtilisable = ecranHauteur - (densiteEcran * taskbarHeight).toInt()
        val imageRatio = image.width.toFloat() / image.height.toFloat()
        val ecranRatio = ecranLargeur.toFloat() / ecranHauteurUtilisable.toFloat()

        var newWidth = ecranLargeur
        var newHeight = ecranHauteurUtilisable

        // Fits the image inside the width and usable height while keeping its ratio. For a
        // 1080x1750 usable area (ratio 0.62), a 4000x3000 image (1.33) takes the else branch and
        // becomes 1080x810, while a 2000x4000 image (0.5) becomes 875x1750.
        if (ecranRatio > imageRatio) {
            newWidth = (ecranHauteurUtilisable.toFloat() * imageRatio).toInt()
        } else {
            newHeight = (ecranLargeur.toFloat() / imageRatio).toInt()
        }

        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
    }
}
