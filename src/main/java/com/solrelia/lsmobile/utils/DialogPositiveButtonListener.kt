/*
 * Callback invoked when the user clicks a dialog's positive or confirming button.
 */
package com.solrelia.lsmobile.utils

interface DialogPositiveButtonListener {
    fun onPositiveButtonClick()
}
