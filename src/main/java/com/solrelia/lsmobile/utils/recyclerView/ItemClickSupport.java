package com.solrelia.lsmobile.utils.recyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: every attached row gets a click listener that reports the row's
 * adapter position. The support is kept as a view tag under the given key (the row layout id), so
 * addTo on the same list and key reuses it.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) return;
            int position = mRecyclerView.getChildViewHolder(v).getBindingAdapterPosition();
            // A row removed before the click was handled has no position any more.
            if (position != RecyclerView.NO_POSITION)
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView, int key) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(key, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view, int key) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(key);
        if (support == null) {
            support = new ItemClickSupport(view, key);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
