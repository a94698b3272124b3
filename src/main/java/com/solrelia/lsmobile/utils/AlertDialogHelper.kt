/*
 * Builds and shows modal AlertDialogs in three styles (error, success and warning), each with its
 * own icon, and forwards button clicks to optional listener objects. Every dialog is made
 * non-cancelable, so it closes only through a button. Error dialogs always have OK and add No only
 * when a negative listener is given. Success dialogs add each button only when its listener
 * exists. Warning dialogs always have Yes and No.
 */
package com.solrelia.lsmobile.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.solrelia.lsmobile.R

object AlertDialogHelper {
    @JvmStatic
    fun showErrorDialog(
        context: Context,
        title: String?,
        message: String?,
        positiveListener: DialogPositiveButtonListener?,
        negativeListener: DialogNegativeButtonListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setIcon(R.drawable.ic_error_circle);
        // OK is always added; with a null listener a click just closes the dialog without any
        // callback.
        builder.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface?, which: Int ->
            positiveListener?.onPositiveButtonClick()
        }
        if(negativeListener != null) {
            builder.setNegativeButton(R.string.no) { dialogInterface: DialogInterface?, which: Int ->
                negativeListener.onNegativeButtonClick()
            }
        }
        // Back presses and outside taps cannot dismiss the dialog, so the user must choose a
        // button.
        builder.setCancelable(false)
        builder.create().show()
    }

    @JvmStatic
    fun showSuccessDialog(
        context: Context,
        title: String? = null,
        content: String? = null,
        positiveListener: DialogPositiveButtonListener?,
        negativeListener: DialogNegativeButtonListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(content)
        builder.setIcon(R.drawable.ic_icone_check_vert)
        if (positiveListener != null) {
            builder.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface?, which: Int ->
                positiveListener.onPositiveButtonClick()
            }
        }
        if(negativeListener != null){
            builder.setNegativeButton(R.string.no) { dialogInterface: DialogInterface?, which: Int ->
                negativeListener.onNegativeButtonClick()
            }
        }
        builder.setCancelable(false)
        builder.create().show()
    }

    @JvmStatic
    fun showWarningDialog(
        context: Context,
        title: String?,
        message: String?,
        positiveListener: DialogPositiveButtonListener?,
        negativeListener: DialogNegativeButtonListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setIcon(R.drawable.ic_warning)
        builder.setTitle(title)
        builder.setMessage(message)
        // Both buttons appear even when their listeners are null; clicking such a button only
        // dismisses the dialog.
        builder.setPositiveButton(R.string.yes){dialogInterface: DialogInterface?, which: Int ->
            positiveListener?.onPositiveButtonClick()
        }
        builder.setNegativeButton(R.string.no){dialogInterface: DialogInterface?, which: Int ->
            negativeListener?.onNegativeButtonClick()
        }
        builder.setCancelable(false)
        builder.create().show()
    }
}
