package com.solrelia.lsmobile.utils.view.recyclerview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrelia.lsmobile.utils.listener.OnOneClickItemListener
import com.solrelia.lsmobile.utils.listener.OnOneLongClickListener
import com.solrelia.lsmobile.utils.model.LSObject

/**
 * ViewHolder class <**LSObject**>. It is used to create and bind views <View> object to the
 * <RecyclerView.Adapter> object.
 */
open class LSViewHolder<T : LSObject>(view: View) : RecyclerView.ViewHolder(view) {

    /** Fun binds an <LSObject> to the <View> object. param lsObject,position and click <OnOneClickItemListener>. */
    open fun bind(lsObject: T, position: Int, listener: OnOneClickItemListener) {
        // Passing null means this overload sets only the click listener and leaves any long-click
        // listener on the view as it was.
        bind(position, listener, null)
    }

    /**
     * Fun binds an <LSObject> and long click <OnOneLongClick>
     * to the <View> object. param lsObject,position and <OnOneClickItemListener> ,<OnOneLongClickListener>
     */
    open fun bind(
        lsObject: T,
        position: Int,
        listener: OnOneClickItemListener,
        longListener: OnOneLongClickListener?
    ) {
        bind(position, listener, longListener)
    }

    /** Fun binds an <LSObject> to the <View> object. Param position and  <OnOneClickItemListener> , <OnOneLongClickListener>. */
    open fun bind(
        position: Int,
        listener: OnOneClickItemListener,
        longListener: OnOneLongClickListener?
    ) {
        // The lambda captures position at bind time, so clicks report that value until the holder
        // is bound again.
        itemView.setOnClickListener { listener.onItemClick(it, position) }
        longListener?.let {
            itemView.setOnLongClickListener {
                longListener.onLongClick(it)
            }
        }
    }

    /**
     *  Fun binds an <LSObject> to the <View> Header object.
     * param position and <OnOneClickItemListener>.
     */
    open fun bindHeader(position: Int, listener: OnOneClickItemListener) {
        // setOnClickListener replaces any listener set by bind, so after this call the view
        // reports only header clicks.
        itemView.setOnClickListener {
            listener.onHeaderClick(
                it, position
            )
        }
    }

    /**
     *  Fun binds an <LSObject> to the <View> Footer object.
     * param position and <OnOneClickItemListener>.
     */
    open fun bindFooter(position: Int, listener: OnOneClickItemListener) {
        // Same replacement rule as bindHeader, but clicks go to onFooterClick with the bind-time
        // position.
        itemView.setOnClickListener {
            listener.onFooterClick(
                it, position
            )
        }
    }
}
