package com.solrelia.lsmobile.apps.common.lists

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.solrelia.longform.adapters.EnumAdapter
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource

/**
 * A base abstract fragment containing a list of postal codes
 * @see EnumAdapter
 */
abstract class ZipCodeListFragment : ListFragment() {

    /** The adapter  */
    private lateinit var adapter: EnumAdapter

    /**
     * Set up the view
     * @param rootView The view associated with this fragment
     */
    override fun setupView(rootView: View?) {
        // Zip codes are looked up by the INSEE code that each subclass supplies.
        val map = CitiesDataSource.findZipCodes(codeInsee)
        // rootView must not be null here, or this throws.
        list = rootView!!.findViewById<View>(R.id.resultsList) as ListView
        // The fragment must be attached, since the activity is cast to Context.
        adapter = EnumAdapter(activity as Context, map)
        list.adapter = adapter
        // Clicks are passed on to onSelect unchanged.
        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onSelect(parent, view, position, id) }

    }

    /**
     * Get the title for the list
     * @return The title of the current list of zip codes
     */
    override fun getTitle(): String = resources.getString(R.string.postal_code)

    /**
     * Get the corresponding INSEE code
     * @return The corresponding INSEE code
     */
    protected abstract val codeInsee: String

    /**
     * Get the layout id
     * @return The layout id
     */
    override fun getLayout(): Int = R.layout.fragment_list
}
