/*
 * Specializes the zip code list so that its choices come from the emplacement address's CodeInsee
 * value. The picked code is written into that same address's CodePostal field before done() is
 * called.
 */
package com.solrelia.lsmobile.apps.gve.lists

import android.view.View
import android.widget.AdapterView

import com.solrelia.longform.wrappers.ModelWrapper
import com.solrelia.lsmobile.apps.common.lists.ZipCodeListFragment
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider

class GveZipCodeSelectorFragment : ZipCodeListFragment() {
    /**
     * Fetched once when the fragment is constructed, so the lookup and the write both use this
     * same wrapper.
     */
    private val emplacementAddress : ModelWrapper = GVeModelProvider.getInstance().getEmplacementAddress()

    override fun onSelect(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        val zipCode = parent.getItemAtPosition(position).toString()
        emplacementAddress.getChildWrapper("CodePostal").set(zipCode)
        done()
    }

    override val codeInsee: String get() {
        val codePostalFromInsee = emplacementAddress.getChildWrapper("CodeInsee")
        // Returns "" (no zip codes) when the CodeInsee wrapper is not valid.
        return if(codePostalFromInsee.isValid()) {
            codePostalFromInsee.getString()
        } else {
            ""
        }
    }
}
