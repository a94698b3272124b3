package com.solrelia.lsmobile.utils.view.vocalview

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

/** Class implements <ArrayAdapter> to provide the data for the AutoCompleteTextView.*/
class AutoCompleteAdapter(context: Context, resource: Int) :
    ArrayAdapter<String>(context, resource), Filterable {

    /**
     * getCount and getItem read this list, so the list held by ArrayAdapter itself is never used
     * for display.
     */
    private val mlistData = mutableListOf<String>()


    /**
     * fun  sets the data for the AutoCompleteTextView, param  list contents data <String>.
     * */
    fun setData(list: List<String>?) {
        mlistData.clear()
        // A null list throws here after the clear has run, leaving the adapter empty.
        mlistData.addAll(list!!)
    }

    /**
     * fun  gets the number of items for the AutoCompleteTextView, return <Int>.
     */
    override fun getCount(): Int {
        return mlistData.size
    }

    /**
     * fun  gets the data for the AutoCompleteTextView, param position
     * return String.
     */
    override fun getItem(position: Int): String? {
        // Positions outside 0 until getCount() throw IndexOutOfBoundsException.
        return mlistData[position]
    }

    /**
     * fun  gets the data for the AutoCompleteTextView, param position
     * return String.
     */
    fun getObject(position: Int): String {
        return mlistData[position]
    }

    /**
     * fun  gets the data for the AutoCompleteTextView, return  <Filter> object.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Nothing is matched against the text. Any non-null constraint returns every stored
             * item, and a null constraint gives a count of zero.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (constraint != null) {
                    filterResults.values = mlistData
                    filterResults.count = mlistData.size
                }
                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                // Filter calls this on the UI thread. A count of zero marks the data invalid
                // instead of refreshing it.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
