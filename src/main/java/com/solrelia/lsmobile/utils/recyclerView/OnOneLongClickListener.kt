/*
 * Long-click listener that runs onOneLongClick only while clickable is set, clearing it during the
 * call.
 */
package com.solrelia.lsmobile.utils.recyclerView

import android.view.View

abstract class OnOneLongClickListener : View.OnLongClickListener {

    private var clickable = true

    override fun onLongClick(v: View?): Boolean {
        if (clickable) {
            clickable = false

            // Execute action
            onOneLongClick(v)
            reset()
            return true
        }

        // Returning false reports the press as not consumed.
        return false
    }

    fun reset()
    {
        clickable = true
    }


    abstract fun onOneLongClick(v: View?)

    abstract fun onOneLongClick(v: View, position: Int)
}
