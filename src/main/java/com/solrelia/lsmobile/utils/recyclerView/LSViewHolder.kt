/*
 * A ViewHolder for LSObject items that wires clicks onto itemView. Both item bind overloads ignore
 * the object and call the position-based bind. That bind sends taps to onItemClick and, when a
 * long-click listener is given, sends long presses to it. bindHeader and bindFooter send taps to
 * onHeaderClick and onFooterClick instead.
 */
package com.solrelia.lsmobile.utils.recyclerView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrelia.lsmobile.utils.model.LSObject

open class LSViewHolder<T: LSObject>: RecyclerView.ViewHolder
{
    constructor(view: View) : super(view)

    open fun bind(lsObject: T, position: Int, listener: OnOneClickItemListener) {
        bind(position, listener, null)
    }

    open fun bind(lsObject: T, position: Int, listener: OnOneClickItemListener, longListener: OnOneLongClickListener?) {
        bind(position, listener, longListener)
    }

    open fun bind(position: Int, listener: OnOneClickItemListener, longListener: OnOneLongClickListener?) {
        // The lambda captures the position passed here, not the holder's later adapter position.
        itemView.setOnClickListener { view ->
            listener.onItemClick(view,position)
        }

        // When longListener is null, a long-click listener set by an earlier bind on this recycled
        // view stays in place.
        if (longListener != null) {
            itemView.setOnLongClickListener {
                    v -> run {
                // The Boolean from onLongClick becomes the lambda's result, which tells Android
                // whether the press was consumed.
                longListener.onLongClick(v)
            } }

        }
    }

    open fun bindHeader(position: Int, listener: OnOneClickItemListener){
        itemView.setOnClickListener { view ->
            listener.onHeaderClick(view,position)
        }
    }

    open fun bindFooter(position: Int, listener: OnOneClickItemListener){
        itemView.setOnClickListener { view ->
            listener.onFooterClick(view,position)
        }
    }
}
