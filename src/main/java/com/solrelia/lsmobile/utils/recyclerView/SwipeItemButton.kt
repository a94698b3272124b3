/*
 * Draws a colored button with white centered text into a given rectangle, then turns taps into
 * callbacks. onDraw must run first, because it stores the rectangle as the click region along with
 * the item position. onClick then hit-tests against that region. On a hit it casts the listener
 * according to direction and reports the stored position.
 */
package com.solrelia.lsmobile.utils.recyclerView

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class SwipeItemButton(private val context: Context,
                      private val text: String,
                      private val textSize: Int,
                      private val color: Int,
                      private val direction: DIRECTION,
                      private val listener: SwipeClickListener) {
    private val resources: Resources = context.resources
    private var pos  = 0
    private var clickRegion: RectF? = null

    enum class DIRECTION {LEFT, RIGHT}

    fun onClick(x: Float, y: Float): Boolean {
        clickRegion?.run {
            if (contains(x, y)) {
                // The listener must implement the interface that matches direction, or the cast
                // throws ClassCastException.
                if (direction == DIRECTION.LEFT)
                    (listener as SwipeLeftClickListener).onClick(pos)

                if(direction == DIRECTION.RIGHT)
                    (listener as SwipeRightClickListener).onClick(pos)

                return true
            }
        }
        // Before any onDraw call the region is null, so every tap returns false.
        return false
    }

    fun onDraw(c: Canvas, rectF: RectF, pos: Int){
        val p = Paint()

        //Draw background
        p.color = color
        c.drawRect(rectF,p)

        //Draw Text
        p.color = Color.WHITE
        p.textSize = textSize.toFloat()

        val rect = Rect()
        val cHeight = rectF.height()
        val cWidth = rectF.width()

        clickRegion = rectF
        this.pos = pos

        if(direction == DIRECTION.LEFT)
        {
            p.textAlign = Paint.Align.LEFT
            p.getTextBounds(text, 0, text.length,rect)
            // This centers the text horizontally, and rect.width()/2 is integer division. For a
            // rectangle 200 wide and text bounds of width 60 with left 2, x = 100 - 30 - 2 = 68.
            val x:Float = cWidth / 2f - rect.width() /2 - rect.left
            val y:Float = cHeight / 2f + rect.height() /2 - rect.bottom
            c.drawText(text,rectF.left+x,rectF.top+ y,p)
        }

        else if(direction == DIRECTION.RIGHT)
        {
            p.textAlign = Paint.Align.RIGHT
            p.getTextBounds(text, 0, text.length,rect)
            val x:Float = cWidth / 2f - rect.width() /2 + rect.right - p.measureText(text)
            val y:Float = cHeight / 2f + rect.height() /2 - rect.bottom
            c.drawText(text,rectF.right -x,rectF.top+ y,p)
        }



    }
}
