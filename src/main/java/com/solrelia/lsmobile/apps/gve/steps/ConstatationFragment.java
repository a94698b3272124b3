/*
 * Form step for the time and date of an offence and the operator who recorded it. Each widget is
 * bound to a child of the shared GVeModelProvider model. setupView wires the widgets, changes two
 * titles in the ALC case, and stamps the current time only when no chained MIFs are queued.
 * beforeReturn stops the return while the record has no RIF id, and shows one of four cancellation
 * dialogs. The dialog is chosen by Settings.GVe.HAS_SINGLE_PHOTO and by whether
 * Settings.GVe.CHAINED_MIFS is empty. The buttons of those dialogs change global Settings.GVe
 * flags, may reset the model, and then call cancel() or forceDone().
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.app.AlertDialog;
import android.view.View;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeOperateur;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.FormButton;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.singlePhoto.tools.ManageListPhoto;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.Date;

/**
 * Gestion de l'heure et la date d'une infraction.
 */

public class ConstatationFragment extends BaseFragment {
    /**
     * Only showCancelNatInfPopup uses this field, to avoid stacking a second copy of its dialog.
     * The other cancellation dialogs are not tracked.
     */
    private AlertDialog alertDialog;

    @Override
    protected void setupView(View view) {
        FormDateTime dateTime = view.findViewById(R.id.Horodate);
        FormLink operateur = view.findViewById(R.id.Operateur);
        FormButton createOperateurL = view.findViewById(R.id.createOperateur);
        FormToggleWithNull isVideoVerbalisationL = view.findViewById(R.id.isVideoVerbalisation);
        FormToggleWithNull isShowOperateurL = view.findViewById(R.id.ShowOperateur);

        // The label ignores fw and reads the operator from the provider. With Nom "A", Prenom "B"
        // and Identifiant "7" it shows "A B (7)". With a null Identifiant it shows an empty
        // string.
        operateur.setAdapter(fw -> {
            ModelWrapper agentOperateur = GVeModelProvider.getInstance().getAgentOperateur();
            if (agentOperateur.getChildWrapper("Identifiant").getString() != null) {
                return agentOperateur.getChildWrapper("Nom").getString() + " " +
                        agentOperateur.getChildWrapper("Prenom").getString() +
                        " (" + agentOperateur.getChildWrapper("Identifiant").getString() + ")";
            }
            return "";
        });
        dateTime.setFieldWrapper(GVeModelProvider.getInstance().getInfos().getChildWrapper(("Horodate")));
        operateur.setFieldWrapper(GVeModelProvider.getInstance().getAgentOperateur());
        ModelWrapper infractionWrapper = GVeModelProvider.getInstance().getInfraction();
        createOperateurL.setFieldWrapper(infractionWrapper.getChildWrapper("ShowCreateOperateur"));
        isShowOperateurL.setFieldWrapper(infractionWrapper.getChildWrapper("ShowOperateur"));
        isVideoVerbalisationL.setFieldWrapper(infractionWrapper.getChildWrapper("VideoVerbalisation"));
        // VideoVerbalisation is forced enabled and required each time this view is set up,
        // whatever state it had before.
        infractionWrapper.getChildWrapper("VideoVerbalisation").setIsEnabled(true);
        infractionWrapper.getChildWrapper("VideoVerbalisation").setIsRequired(true);
        operateur.setFragmentClass(GVeOperateur.class);
        createOperateurL.setFragmentClass(CreateAgentOperateur.class);

        // In ALC mode the date and operator toggle get screening-specific titles. Otherwise the
        // layout titles stay.
        if (GVeModelProvider.getInstance().isALC()) {
            dateTime.setTitle(getContext().getString(R.string.date_time_of_screening));
            isShowOperateurL.setTitle(getContext().getString(R.string.agent_doing_screening));
        }
        // The current time is written into Horodate only when the chained-MIF list is empty. With
        // a chain queued, the bound value is left as it is.
        if (Settings.GVe.CHAINED_MIFS.isEmpty()) {
            updateHorodate(dateTime);
        }
    }

    @Override
    public boolean beforeReturn() {
        // Chained MIFs count as enabled whenever the shared list holds at least one entry.
        boolean isChainedMIFsEnabled = (!Settings.GVe.CHAINED_MIFS.isEmpty());

        // With no RIF id a dialog is shown and false is returned, so the dialog buttons decide
        // what happens next. With an id, true is returned and no dialog appears.
        if (GVeModelProvider.getInstance().getMyRIFId() == null) {
            // The combined case must be tested first. Otherwise the single-photo branch below
            // would catch it and skip the chain cleanup.
            if (Settings.GVe.HAS_SINGLE_PHOTO && isChainedMIFsEnabled) {
                chainedMifsAndPPDBuidAndShowAlertDialogForCancellation();
            }
            else if (Settings.GVe.HAS_SINGLE_PHOTO) {
                PPDBuidAndShowAlertDialogForCancellation();
            }
            else if (isChainedMIFsEnabled) {
                chainedMifsBuidAndShowAlertDialogForCancellation();
            } else {
                showCancelNatInfPopup();
            }
            return false;
        } else {
            return true;
        }
    }
    private void showCancelNatInfPopup() {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        // Repeated returns therefore do not open duplicates.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_pv)
                    .setMessage(R.string.confirm_cancel_pv)
                    .setPositiveButton(R.string.cancel_pv, (d, i) -> forceDone())
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    private void updateHorodate(FormDateTime dateTime) {
        // The current time goes through FormatDate.trimSeconds before being turned into the XML
        // date string the widget stores.
        Date current = FormatDate.trimSeconds(new Date());
        dateTime.updateDate(FormatDate.dateToXMLDateString(current));
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_constatation;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_constatation);
    }

    private void  chainedMifsAndPPDBuidAndShowAlertDialogForCancellation(){
        new AlertDialog.Builder(getContext())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setTitle(R.string.cancel_pv)
        .setMessage(R.string.chained_mif_ppd_information_cancellation)
        .setPositiveButton(R.string.chained_mif_positive_button_cancellation, (d, i)->{
            // Confirming clears the queued chain and its signature flag, turns single-photo mode
            // off, and marks both cancellations. All of this happens before cancel() runs.
            Settings.GVe.CHAINED_MIFS.clear();
            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
            Settings.GVe.HAS_SINGLE_PHOTO = false;
            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION=true;
            Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION=true;
            cancel();
        })
        .setNegativeButton(R.string.chained_negative_button_cancellation, (d, i)->{
            // Declining cancels without touching any Settings flag, so the queued chain stays.
            cancel();
        })
        .show();
    }
    private void  chainedMifsBuidAndShowAlertDialogForCancellation(){
        new AlertDialog.Builder(getContext())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setTitle(R.string.cancel_pv)
        .setMessage(R.string.chained_mif_information_cancellation)
        .setPositiveButton(R.string.chained_mif_positive_button_cancellation, (d, i)->{
            // Same cleanup as the combined dialog, but HAS_SINGLE_PHOTO and its cancellation flag
            // are left unchanged.
            Settings.GVe.CHAINED_MIFS.clear();
            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION=true;
            cancel();
        })
        .setNegativeButton(R.string.chained_negative_button_cancellation, (d, i)->{
            cancel();
        })
        .show();
    }

    private void  PPDBuidAndShowAlertDialogForCancellation(){
        // cpt is the number of gallery items and selects the wording. With 0 or 1 the single-photo
        // texts are used. With 3 the message reads as the complement text, then " 3 ", then the
        // many-photos text.
        int cpt = GVeModelProvider.getInstance().getGallery().getInternalList().size();
        String message;
        String positiveButtonText;

        if (cpt < 2) {
            message = getResources().getString(R.string.ppd_information_cancellation_single_photo);
            positiveButtonText = getResources().getString(R.string.ppd_positive_button_cancellation);
        } else {
            message = getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo_complement)
                    + " " +  cpt + " " + getResources().getString(R.string.ppd_information_cancellation_many_photos);
            positiveButtonText = getResources().getString(R.string.ppd_positive_button_cancellation_many_photos);
        }

        new AlertDialog.Builder(getContext())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setTitle(R.string.cancel_pv)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, (d, i)->{
            // Keeping single-photo mode on, ManageListPhoto.setListDetailsPhotos() is called
            // before the model reset, and only then cancel().
            Settings.GVe.HAS_SINGLE_PHOTO = true;
            ManageListPhoto.setListDetailsPhotos();
            GVeModelProvider.getInstance().reset();
            cancel();
        })
        .setNegativeButton(R.string.ppd_negative_button_cancellation, (d, i)->{
            // Here the model is reset first, then single-photo mode is switched off and its
            // cancellation flag raised before cancel().
            GVeModelProvider.getInstance().reset();
            Settings.GVe.HAS_SINGLE_PHOTO = false;
            Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION=true;
            cancel();
        })
        .show();

    }


}
