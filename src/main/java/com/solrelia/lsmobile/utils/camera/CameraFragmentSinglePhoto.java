package com.solrelia.lsmobile.utils.camera;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

/**
 * For use when one photo is required <br/>
 * return to parent fragment
 */
public class CameraFragmentSinglePhoto extends CameraFragmentLSM {

    /*
     |-----------------------------------------------------------------------------------------------------------------
     | Event
     |-----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onImageReceived(byte[] data) {
        super.onImageReceived(data);
    }

    /**
     * The picture is saved before the activity can be finished below.
     */
    @Override
    protected void savePicture(byte[] photoBytes, byte[] photoThumbBytes) {
        // Save Picture
        super.savePicture(photoBytes, photoThumbBytes);

        // Show informative message
        startWaitingMode();
        String caution = getString(R.string.mce_title_informations);
        String buttonOk = getString(R.string.gve_i_get_it);
        String message = getString(R.string.gve_info_single_photo);

        // The information dialog appears only when the counter is 1 or 20. At 20 the counter goes
        // back to 1. Nothing in this class increments it.
        if (Settings.GVe.COUNTER_FOR_SHOW_MESSAGE == 1 || Settings.GVe.COUNTER_FOR_SHOW_MESSAGE == 20) {
            // Reset counter
            if (Settings.GVe.COUNTER_FOR_SHOW_MESSAGE == 20) {
                Settings.GVe.COUNTER_FOR_SHOW_MESSAGE = 1;
            }
            // Alert
            AlertDialogUtils.showCautionAlertDialog(getContext(), R.drawable.ic_information, caution, message, buttonOk, null, (dialog, which) -> {
                // Close modal window to return to the previous form
                if (getActivity() != null) {
                    // In the dialog branch, the activity closes only after the user confirms.
                    getActivity().finish();
                }
            }, null, false);
        }
        // Otherwise, we return to the previous form
        else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

}
