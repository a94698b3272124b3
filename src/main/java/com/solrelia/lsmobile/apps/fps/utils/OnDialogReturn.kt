/*
 * Callback base that receives a returned object or string, plus a tag.
 */
package com.solrelia.lsmobile.apps.fps.utils

abstract class OnDialogReturn {
    abstract fun onReturn(returnObject : Any, tag : String)

    abstract fun onReturn(returnString : String, tag : String)
}
