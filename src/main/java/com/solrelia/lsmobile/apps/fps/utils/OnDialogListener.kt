/*
 * Base class whose subclasses supply a single onDismiss() callback.
 */
package com.solrelia.lsmobile.apps.fps.utils

abstract class OnDialogListener {
    abstract fun onDismiss()
}
