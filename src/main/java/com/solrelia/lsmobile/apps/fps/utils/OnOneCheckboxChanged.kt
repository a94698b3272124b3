/*
 * Forwards each checkbox change with the button's String tag to the abstract callback; the
 * clickable flag drops any change fired while that callback is still running.
 */
package com.solrelia.lsmobile.apps.fps.utils

import android.widget.CompoundButton

abstract class OnOneCheckboxChanged : CompoundButton.OnCheckedChangeListener {
    private var clickable = true

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (clickable) {
            clickable = false
            val tag = buttonView?.tag as String
            onCheckedChanged(tag, isChecked)
            reset()
        }
    }

    fun reset() {
        clickable = true
    }

    abstract fun onCheckedChanged(tag: String, isChecked: Boolean)
}
