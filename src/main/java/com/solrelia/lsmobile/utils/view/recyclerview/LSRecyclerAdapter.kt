/*
 * Adapts a mutable list of LSObject items to a RecyclerView, inflating one generic item layout for
 * each row and binding each item with the click listener and a long-click listener. The adapter
 * works on the list it is given: add, remove, clear and replace change that list and then notify
 * the RecyclerView. Data loaded elsewhere can be pushed in through the callback returned by
 * getListener, which replaces all rows on success.
 */
package com.solrelia.lsmobile.utils.view.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.utils.api.model.LSAddress
import com.solrelia.lsmobile.utils.listener.LSAPICallback
import com.solrelia.lsmobile.utils.listener.OnOneClickItemListener
import com.solrelia.lsmobile.utils.listener.OnOneLongClickListener
import com.solrelia.lsmobile.utils.model.LSObject
import com.solrelia.lsmobile.utils.recyclerView.RecyclerType
import com.solrelia.lsmobile.utils.view.recyclerview.viewholder.LSViewHolder

class LSRecyclerAdapter<out T : LSObject>(
    private val mData: MutableList<T>,
    private val mListener: OnOneClickItemListener,
    private val mRecyclerType: RecyclerType
) : RecyclerView.Adapter<LSViewHolder<@UnsafeVariance T>>() {

    private lateinit var mRecyclerView: RecyclerView
    private val mLongClickListener = object : OnOneLongClickListener() {
        override fun onOneLongClick(v: View?) {
            if (v != null) {
                // Maps the long-pressed row view back to its holder and reports
                // bindingAdapterPosition; this needs mRecyclerView, which is set only in
                // onAttachedToRecyclerView.
                val holder = mRecyclerView.getChildViewHolder(v)
                mListener.onLongClick(holder.bindingAdapterPosition)
            }
        }
    }

    private val mApiListener = object : LSAPICallback<@UnsafeVariance T> {
        override fun onSuccess(objects: List<@UnsafeVariance T>) {
            // On success the adapter's contents are replaced wholesale, followed by a full
            // refresh.
            replaceAll(objects as MutableList<T>)
        }
    }

    // Methodes qui preparent l'adapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LSViewHolder<@UnsafeVariance T> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.generic_itemview, parent, false)
        return LSViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Only LSAddress items get the DEFAULT type and every other item gets -1;
        // onCreateViewHolder inflates the same layout either way.
        return if (mData[position] is LSAddress) {
            ViewType.DEFAULT.viewType
        } else -1
    }

    // Methode qui set l'item
    override fun onBindViewHolder(holder: LSViewHolder<@UnsafeVariance T>, position: Int) {
        holder.bind(mData[position], position, mListener, mLongClickListener)
    }

    // Methode qui get la taille de la liste
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
    // Methodes Pour ajouter/trier/vider
    fun addAll(newData: List<@UnsafeVariance T>) {
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    fun remove(position : Int) {
        mData.removeAt(position)
        // Notifies a range of one item at the removed index, e.g. remove(3) moves items from index
        // 4 onward up by one.
        notifyItemRangeRemoved(position, 1)
    }

    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun replaceAll(newData: List<@UnsafeVariance T>) {
        // Clearing before adding leaves the list holding exactly newData; an empty newData leaves
        // the adapter empty.
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    fun sort() {
        if (mData.size != 0) {
            mData.size
        }
    }

    // Les Getters
    fun getObject(position: Int): @UnsafeVariance T {
        return mData[position]
    }

    /**
     * Returns the backing list itself, so changes made through it skip the notify calls.
     */
    fun getObjects(): MutableList<@UnsafeVariance T> {
        return mData
    }

    fun getListener(): LSAPICallback<@UnsafeVariance T> {
        return mApiListener
    }
}
