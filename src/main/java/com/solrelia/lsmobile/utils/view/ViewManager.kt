/*
 * Each setup call builds a SwipeItemButton for every side that has both text and colour, then
 * attaches one SwipeButtonsCallback to the list as both the ItemTouchHelper callback and an item
 * touch listener. The callback clamps a swipe's drawn travel to a third of the row and draws the
 * button in the uncovered strip. It remembers the open row until the next finger lift on the list,
 * which may fire a button and then rebinds that row.
 */
package com.solrelia.lsmobile.utils.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.solrelia.lsmobile.utils.listener.SwipeClickListener
import com.solrelia.lsmobile.utils.recyclerView.SwipeItemButton
import com.solrelia.lsmobile.utils.recyclerView.SwipeLeftClickListener
import com.solrelia.lsmobile.utils.recyclerView.SwipeRightClickListener
import kotlin.math.max
import kotlin.math.min

/**
 * View set-ups for the list and vocal views: keyboard hiding (through ViewUtils) and swipe buttons
 * on RecyclerView rows. A left swipe uncovers the left-click button at the row's right end, a
 * right swipe the right-click button at its left end; a tap on it reports the row's position.
 */
class ViewManager {

    companion object {
        @JvmStatic
        fun create(): ViewManager = ViewManager()

        /**
         * Label size in dp, turned into whole pixels by DisplayMetric.getDp before each button is
         * built.
         */
        private const val TEXT_SIZE_DP = 14
    }

    fun hideKeyboardFromActivity(activity: Activity) {
        ViewUtils.hideKeyboardFromActivity(activity)
    }

    /**
     * Each setup call attaches a new ItemTouchHelper and touch listener, so calling it twice on
     * the same list stacks two of them.
     */
    fun setupLeftSwipe(context: Context, recyclerView: RecyclerView, text: String?, color: Int?, listener: SwipeClickListener) {
        attachSwipe(recyclerView, leftButton(context, text, color, listener), null)
    }

    fun setupRightSwipe(context: Context, recyclerView: RecyclerView, text: String?, color: Int?, listener: SwipeClickListener) {
        attachSwipe(recyclerView, null, rightButton(context, text, color, listener))
    }

    fun setupLeftRightSwipe(context: Context, recyclerView: RecyclerView, leftText: String?, leftColor: Int?,
                            rightText: String?, rightColor: Int?, listener: SwipeClickListener) {
        attachSwipe(recyclerView, leftButton(context, leftText, leftColor, listener),
            rightButton(context, rightText, rightColor, listener))
    }

    // A side whose text or colour is null has no button.
    private fun leftButton(context: Context, text: String?, color: Int?, listener: SwipeClickListener): SwipeItemButton? {
        if (text == null || color == null) return null
        return SwipeItemButton(context, text, DisplayMetric.getDp(TEXT_SIZE_DP), color, SwipeItemButton.DIRECTION.LEFT,
            object : SwipeLeftClickListener {
                // The left button's click is forwarded to onLeftClick; the right button mirrors
                // this with onRightClick.
                override fun onClick(pos: Int) = listener.onLeftClick(pos)
            })
    }

    private fun rightButton(context: Context, text: String?, color: Int?, listener: SwipeClickListener): SwipeItemButton? {
        if (text == null || color == null) return null
        return SwipeItemButton(context, text, DisplayMetric.getDp(TEXT_SIZE_DP), color, SwipeItemButton.DIRECTION.RIGHT,
            object : SwipeRightClickListener {
                override fun onClick(pos: Int) = listener.onRightClick(pos)
            })
    }

    private fun attachSwipe(recyclerView: RecyclerView, leftButton: SwipeItemButton?, rightButton: SwipeItemButton?) {
        // Only a left button gives LEFT alone, so ItemTouchHelper accepts left swipes only; both
        // buttons give LEFT or RIGHT.
        val directions = (if (leftButton != null) ItemTouchHelper.LEFT else 0) or
                (if (rightButton != null) ItemTouchHelper.RIGHT else 0)
        // With neither button nothing is attached and the list cannot be swiped.
        if (directions == 0) return
        // One callback object serves as both the ItemTouchHelper callback and the touch listener,
        // so both roles share swipedPosition.
        val callback = SwipeButtonsCallback(recyclerView, directions, leftButton, rightButton)
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(callback)
    }

    /**
     * A swiped row stays open by the button's width (a third of the row). The next tap on the list
     * closes it; a tap on the button also runs its listener, and is not passed to the rows.
     */
    private class SwipeButtonsCallback(
        private val recyclerView: RecyclerView,
        directions: Int,
        private val leftButton: SwipeItemButton?,
        private val rightButton: SwipeItemButton?
    ) : ItemTouchHelper.SimpleCallback(0, directions), RecyclerView.OnItemTouchListener {

        /**
         * Adapter position of the single row held open, or NO_POSITION when none is.
         */
        private var swipedPosition = RecyclerView.NO_POSITION

        /**
         * Drag directions are 0, so rows are never moved.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // A new swipe closes the row already open first, so at most one row is recorded as
            // open.
            if (swipedPosition != RecyclerView.NO_POSITION) recover()
            // A row removed meanwhile gives NO_POSITION, and then no row counts as open.
            swipedPosition = viewHolder.bindingAdapterPosition
        }

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                 dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            var translationX = dX
            val item = viewHolder.itemView
            val position = viewHolder.bindingAdapterPosition
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && position != RecyclerView.NO_POSITION) {
                val buttonWidth = item.width / 3f
                if (dX < 0 && leftButton != null) {
                    // For example a 900 px row gives a 300 px button; a left drag of -500 is drawn
                    // at -300, leaving the strip from right - 300 to right for the button.
                    translationX = max(dX, -buttonWidth)
                    leftButton.onDraw(c, RectF(item.right + translationX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat()), position)
                } else if (dX > 0 && rightButton != null) {
                    translationX = min(dX, buttonWidth)
                    // Mirrors the left case: the drag stops at +buttonWidth and the button fills
                    // the strip from the row's left edge to its shifted edge.
                    rightButton.onDraw(c, RectF(item.left.toFloat(), item.top.toFloat(), item.left + translationX, item.bottom.toFloat()), position)
                }
            }
            // Outside a swipe, for a side without a button, or for a row without a position, the
            // unclamped dX goes through unchanged.
            super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Only finger lifts matter, and only while a row is open; any other event is left to
            // the rows.
            if (e.actionMasked != MotionEvent.ACTION_UP || swipedPosition == RecyclerView.NO_POSITION) return false
            // == true makes a missing button count as a miss, and || tests the right button only
            // when the left one misses.
            val clicked = leftButton?.onClick(e.x, e.y) == true || rightButton?.onClick(e.x, e.y) == true
            // The open row is closed whether or not a button was hit.
            recover()
            return clicked
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        // Rebinding the row puts it back in place.
        private fun recover() {
            // Without an adapter nothing is rebound, but the open position is still cleared.
            recyclerView.adapter?.notifyItemChanged(swipedPosition)
            swipedPosition = RecyclerView.NO_POSITION
        }
    }
}
