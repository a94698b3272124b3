/*
 * Callback invoked when the user clicks a dialog's negative button.
 */
package com.solrelia.lsmobile.utils

interface DialogNegativeButtonListener {
    fun onNegativeButtonClick()
}
