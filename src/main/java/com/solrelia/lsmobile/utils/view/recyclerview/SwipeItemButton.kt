/*
 * Paints a colored swipe button with centered white text and maps later touches onto it. onDraw
 * must run first, since it stores the rectangle and item position that onClick tests the touch
 * against. onClick then calls onRightClick or onLeftClick with that position, chosen by the
 * ItemTouchHelper direction given at construction.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.recyclerview.widget.ItemTouchHelper

import com.solrelia.lsmobile.utils.listener.SwipeClickListener

class SwipeItemButton(
    private val context: Context,
    private val text: String,
    private val textSize: Int,
    private val color: Int,
    private val direction: Int,
    private val listener: SwipeClickListener
) {
    private val resources: Resources = context.resources
    /**
     * Last rectangle passed to onDraw; while null, onClick returns false.
     */
    private var clickRegion: RectF? = null
    private var pos = 0

    fun onClick(x: Float, y: Float): Boolean {
        clickRegion?.let {
            if(it.contains(x, y)) {
                if (direction == ItemTouchHelper.RIGHT) {
                    listener.onRightClick(pos)
                    return true
                } else if (direction == ItemTouchHelper.LEFT) {
                    listener.onLeftClick(pos)
                    return true
                }
            }
        }
        // Reached when the point is outside the region or the direction is neither LEFT nor RIGHT.
        return false
    }

    fun onDraw(c: Canvas, rectF: RectF, pos: Int) {
        val p = Paint()
        p.apply { color = this@SwipeItemButton.color }
        c.drawRect(rectF, p)
        //Text
        p.apply {
            color = Color.WHITE
            this.textSize = this@SwipeItemButton.textSize.toFloat()
        }
        val r = Rect()
        val cHeight = rectF.height()
        val cWidth = rectF.width()
        clickRegion = rectF
        this.pos = pos
        if (direction == ItemTouchHelper.LEFT) {
            p.apply { textAlign = Paint.Align.LEFT }
            p.getTextBounds(text, 0, text.length, r)
            // Centers the text bounds horizontally: rectangle width 200 and bounds width 60 with
            // left 2 give x = 100 - 30 - 2 = 68.
            val x = cWidth /2f - r.width() /2 - r.left
            // Vertical centering: height 100 and bounds height 20 with bottom 4 give baseline y =
            // 50 + 10 - 4 = 56.
            val y = cHeight /2f + r.height() /2 - r.bottom
            c.drawText(text, rectF.left + x, rectF.top + y, p)
        } else if (direction == ItemTouchHelper.RIGHT) {
            p.apply { textAlign = Paint.Align.RIGHT }
            p.getTextBounds(text, 0, text.length, r)
            val x = cWidth /2f - r.width() /2 - r.left
            val y = cHeight /2f + r.height() /2 - r.bottom
            // With right alignment, the offset is measured back from the right edge.
            c.drawText(text, rectF.right - x, rectF.top + y, p)
        }
    }
}
