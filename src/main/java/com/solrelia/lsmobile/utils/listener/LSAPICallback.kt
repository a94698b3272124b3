/*
 * Callback that receives a list of LSObject subtypes on success.
 */
package com.solrelia.lsmobile.utils.listener

import com.solrelia.lsmobile.utils.model.LSObject

interface LSAPICallback<T: LSObject> {
    fun onSuccess(objects: List<T>)
}
