/*
 * Guards item, header and footer taps with one flag each. The flag is cleared before the subclass
 * callback runs and set again after it returns. A call of the same kind made during that callback
 * is therefore dropped.
 */
package com.solrelia.lsmobile.utils.recyclerView

import android.view.View
import com.solrelia.lsmobile.apps.utils.recycler.RecyclerItemClickListener

abstract class OnOneClickItemListener : RecyclerItemClickListener.OnItemClickListener {

    private var itemClickable = true
    private var headerClickable = true
    private var footerClickable = true

    override fun onItemClick(view: View, position: Int) {
        if (itemClickable) {
            itemClickable = false
            // If onItemOneClick throws, reset is skipped and item taps stay ignored.
            onItemOneClick(view, position)
            // reset gets false here, so itemClickable always goes back to true after a normal
            // return.
            reset(itemClickable)
        }
    }

    fun onHeaderClick(view: View, position: Int)
    {
        if (headerClickable) {
            headerClickable = false
            onHeaderOneClick(view, position)
            headerClickable = true
        }
    }

    fun onFooterClick(view: View, position: Int)
    {
        if (footerClickable) {
            footerClickable = false
            onFooterOneClick(view, position)
            footerClickable = true
        }
    }

    /**
     * Only a false argument re-enables items; reset(true) leaves the flag as it is.
     */
    fun reset(clickableValue: Boolean) {
        if (!clickableValue)
            itemClickable = true
    }

    abstract fun onItemOneClick(view: View, position: Int)
    abstract fun onHeaderOneClick(view: View, position: Int)
    abstract fun onFooterOneClick(view: View, position: Int)
}
