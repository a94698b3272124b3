/*
 * Non-dismissable dialog that shows the progress layout with an optional message. When no message
 * is given, the message view is removed from the layout (GONE), so only the rest of the layout
 * shows.
 */
package com.solrelia.lsmobile.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solrelia.lsmobile.R

class ProgressAnimatedDialog (context: Context, val message: String? = null) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_with_message)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val loadingMessageTextView: TextView = findViewById(R.id.loadingMessage)
        // The message is read once in onCreate and is immutable, so the text is fixed for this
        // dialog's lifetime.
        if(message != null) {
            loadingMessageTextView.text = message
        } else {
            loadingMessageTextView.visibility = View.GONE
        }
    }
}
