/*
 * Filters item, header, footer and long clicks through one shared itemClickable flag, so a click
 * that arrives while another callback is still running is dropped. Each entry point clears the
 * flag, runs its abstract callback synchronously, then calls reset, which turns the flag back on.
 */
package com.solrelia.lsmobile.utils.listener

import android.view.View

import com.solrelia.lsmobile.apps.utils.recycler.RecyclerItemClickListener

abstract class OnOneClickItemListener : RecyclerItemClickListener.OnItemClickListener {
    private var itemClickable = true
    abstract fun onItemOneClick(view : View?, position : Int)
    abstract fun onHeaderOneClick(view: View?, position: Int)
    abstract fun onFooterOneClick(view: View?, position: Int)
    abstract fun onOneLongClick(position : Int)

    override fun onItemClick(view: View?, position: Int) {
        if (itemClickable) {
            itemClickable = false
            onItemOneClick(view, position)
            // reset receives false here, so clicking is enabled again once the callback returns;
            // if the callback throws, this line is skipped and the flag stays false.
            reset(itemClickable)
        }
    }

    fun onHeaderClick(view: View?, position: Int) {
        if (itemClickable) {
            itemClickable = false
            onHeaderOneClick(view, position)
            reset(itemClickable)
        }
    }

    fun onFooterClick(view: View?, position: Int) {
        if (itemClickable) {
            itemClickable = false
            onFooterOneClick(view, position)
            reset(itemClickable)
        }
    }

    fun onLongClick(position: Int) {
        if (itemClickable) {
            itemClickable = false
            onOneLongClick(position)
            reset(itemClickable)
        }
    }

    fun reset(clickableValue :Boolean) {
        if(!clickableValue) itemClickable = true
    }
}
