package com.solrelia.lsmobile.utils.listener

import android.view.View

/**
 * Listener de clic long ignorant les nouveaux clics tant que le précédent est en cours de traitement
 */
abstract class OnOneLongClickListener : View.OnLongClickListener {

    private var clickable = true

    abstract fun onOneLongClick(v: View?)

    /**
     * Returns true when the click is consumed, and false while a previous click is still being
     * handled.
     */
    override fun onLongClick(v: View?): Boolean {
        if (clickable) {
            clickable = false
            onOneLongClick(v)
            reset()
            return true
        }
        return false
    }
    fun reset() {
        clickable = true
    }
}
