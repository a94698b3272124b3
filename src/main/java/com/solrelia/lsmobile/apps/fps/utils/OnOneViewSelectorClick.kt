/*
 * Forwards each click with the view's String tag to onViewSelectorOneClick; the flag is cleared
 * only while that call runs, so clicks arriving during it are dropped.
 */
package com.solrelia.lsmobile.apps.fps.utils

import android.view.View

abstract class OnOneViewSelectorClick : View.OnClickListener {
    private var clickable = true

    override fun onClick(view: View?) {
        if (clickable) {
            clickable = false
            val tag = view?.tag as String
            onViewSelectorOneClick(tag)
            reset()
        }
    }

    fun reset() {
        clickable = true
    }

    abstract fun onViewSelectorOneClick(tag: String)
}
