/*
 * Handles the choice of an infraction category in the GVe flow by storing the code in
 * GVeModelProvider and routing to the next screen. The PPD code leads to single-photo capture,
 * with a caution dialog only when photos already exist and a single-photo session is active. Other
 * codes open a new PVe entry, except that speed, alcohol and overload codes are refused while
 * chained records are pending.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.apps.gve.NewPVeActivity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.recycler.InfractionKindFragment;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

public class NewByCategoryFragment extends InfractionKindFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onSelect(String code) {
        // A "logo" selection is ignored and leaves the model untouched.
        if (code.equals("logo"))
            return;

        GVeModelProvider.getInstance().setCategory(code);
        // Category and normal path are set before the gallery is read, for all codes including
        // PPD.
        GVeModelProvider.getInstance().setPathNormal();
        int size = GVeModelProvider.getInstance().getGallery().getInternalList().size();
        if (code.equals("PPD")) {
            // The message counter is incremented on every PPD selection, even when no dialog ends
            // up shown.
            Settings.GVe.COUNTER_FOR_SHOW_MESSAGE++;
            // With fewer than two photos the single-photo text is used; with, say, 3 photos the
            // text is the complement string, then " 3 ", then the many-photo string.
            String content = (size < 2) ? getResources().getString(R.string.ppd_info_cautione_info_caution_single_photo) :
                    getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo_complement) + " " + size + " " + getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo);
            if (getActivity() != null) {
                String title = getString(R.string.mce_title_informations);
                String confirmLabel = getString(R.string.ppd_negative_button_cancellation);
                String cancelLabel = getString(R.string.ppd_negative_button_no_cancellation);
                // Confirming launches single-photo capture, and cancelling only closes the dialog,
                // so the user stays on the category list.
                if (size >= 1 && Settings.GVe.HAS_SINGLE_PHOTO)
                    AlertDialogUtils.showCautionAlertDialog(getContext(), R.drawable.ic_information, title, content, confirmLabel, cancelLabel, (confirmDialog, which) -> ((GVeActivity) getActivity()).launchSinglePhoto(),
                    (cancelDialog, which) -> cancelDialog.dismiss(), true);
                else
                    ((GVeActivity) getActivity()).launchSinglePhoto();
            }
        } else {
            // With no chained records pending, the activity creates the new PVe itself; with
            // records pending, a new NewPVeActivity is started for result with request code 1.
            if (Settings.GVe.CHAINED_MIFS.isEmpty()) {
                if (getActivity() != null) {
                    ((GVeActivity) getActivity()).createNewPVeActivity();
                }
            } else if (code.equals("VIT") || code.equals("ALC") || code.equals("SCG")) {
                // In chained entry these three categories are rejected with a short toast and no
                // navigation happens.
                Toast.makeText(getContext(), "les NatInfs lieés à l'alcoolemie, la surchage et la vitesse ne pourront pas être saisis dans la saisie enchainée", Toast.LENGTH_SHORT).show();
            } else {
                restartNewPVeActivity();
            }
        }
    }

    private void restartNewPVeActivity() {
        Intent intent = new Intent(getContext(), NewPVeActivity.class);
        startActivityForResult(intent, 1);
    }
}
