/*
 * Builds and shows caution dialogs with AlertDialog.Builder, where each button runs the given
 * Factory's doSomethingAlertDialog if one is passed and otherwise just cancels the dialog. The
 * first overload uses the theme's alert icon and the R.string.no label for the negative button.
 * The second takes an icon resource and both labels, and can leave the negative button out.
 */
package com.solrelia.lsmobile.utils.alertdialog;

import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.factories.Factory;

public class AlertDialogUtils {



    /**
     * fonction utile pour l'affichage d'une alertDialog de type Caution
     * @param activity l'activité de rattachement de l'alertDialog
     * @param title
     * @param message
     * @param positiveString
     * @param positiveButtonDoSomethingFactory
     * @param negativeButtonDoSomethingFactory
     */
    public static void showCautionAlertDialog(Context activity, String title, String message, String positiveString, Factory positiveButtonDoSomethingFactory, Factory negativeButtonDoSomethingFactory) {
        // The Context must be able to host a dialog, normally an Activity; the dialog is shown at
        // once and never returned, so callers cannot dismiss it themselves later.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( activity );
        alertDialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
        alertDialogBuilder.setTitle( title );
        alertDialogBuilder.setMessage( message );

        final Factory finalPositiveButtonDoSomethingFactory = positiveButtonDoSomethingFactory;
        final Factory finalNegativeButtonDoSomethingFactory = negativeButtonDoSomethingFactory;

        if (positiveButtonDoSomethingFactory != null) {
            // The method reference receives the dialog and the clicked button id, as a
            // DialogInterface.OnClickListener does.
            alertDialogBuilder.setPositiveButton(positiveString, finalPositiveButtonDoSomethingFactory::doSomethingAlertDialog);
        } else {
            // With a null factory the button is still shown, but pressing it only cancels the
            // dialog.
            alertDialogBuilder.setPositiveButton(positiveString, (dialog, which) -> dialog.cancel());
        }

        if (negativeButtonDoSomethingFactory != null) {
            // In this overload the negative label is always R.string.no, and there is no parameter
            // to change it.
            alertDialogBuilder.setNegativeButton(R.string.no, finalNegativeButtonDoSomethingFactory::doSomethingAlertDialog);
        } else {
            alertDialogBuilder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        }

        alertDialogBuilder.show();

    }

    /**
     * fonction utile pour l'affichage d'une alertDialog de type Caution, temp alertDialog
     * @param activity l'activité de rattachement de l'alertDialog
     * @param iconResource id de la resource icon
     * @param title
     * @param message
     * @param positiveString
     * @param negativeString
     * @param positiveButtonDoSomethingFactory
     * @param negativeButtonDoSomethingFactory
     * @param showNegativeButton
     */
    public static void showCautionAlertDialog(Context activity, int iconResource, String title, String message, String positiveString, String negativeString, Factory positiveButtonDoSomethingFactory, Factory negativeButtonDoSomethingFactory, boolean showNegativeButton) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( activity );
        // Unlike the first overload, the icon comes from the given resource id rather than the
        // theme's alertDialogIcon attribute.
        alertDialogBuilder.setIcon(iconResource);
        alertDialogBuilder.setTitle( title );
        alertDialogBuilder.setMessage( message );

        final Factory finalPositiveButtonDoSomethingFactory = positiveButtonDoSomethingFactory;
        final Factory finalNegativeButtonDoSomethingFactory = negativeButtonDoSomethingFactory;

        if (positiveButtonDoSomethingFactory != null) {
            alertDialogBuilder.setPositiveButton(positiveString, finalPositiveButtonDoSomethingFactory::doSomethingAlertDialog);
        } else {
            alertDialogBuilder.setPositiveButton(positiveString, (dialog, which) -> dialog.cancel());
        }

        if (negativeButtonDoSomethingFactory != null) {
            // A non-null negative factory always adds the button, even when showNegativeButton is
            // false; the flag only counts without a factory, so (null, false) gives a dialog with
            // only the positive button.
            alertDialogBuilder.setNegativeButton(negativeString, finalNegativeButtonDoSomethingFactory::doSomethingAlertDialog);
        } else {
            if (showNegativeButton) {
                alertDialogBuilder.setNegativeButton(negativeString, (dialog, which) -> dialog.cancel());
            }
        }

        alertDialogBuilder.show();

    }
}
