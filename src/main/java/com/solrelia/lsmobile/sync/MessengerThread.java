/*
 * Fixed set of outgoing message channels. Each constant ties together a thread-name setting, a
 * recipient URN setting, a type string, a validity given in days, a priority and string resource
 * ids for sync progress and recap display. MessengerMessage.send copies the name, recipient,
 * validity and priority into request headers. MessengerMessageQueue stores the type in each queued
 * row and uses it to look up a remove handler.
 */
package com.solrelia.lsmobile.sync;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;

public enum MessengerThread {
    /**
     * Validity 7 days, stored as 7 × 86400 = 604800 seconds.
     */
    CNTSENDER_STATE(Settings.GVe.THREADS_CNTSENDER_STATE, Settings.GVe.URN_CNTSENDER, "state",
            7, 1, R.string.syncservice_step_state),
    CNTSENDER_ENROLLMENT(Settings.GVe.THREADS_CNTSENDER_ENROLLMENT, Settings.GVe.URN_CNTSENDER, "enrollment",
            1, 2, R.string.syncservice_step_enrollment),
    /**
     * 730 days gives 63,072,000 seconds. This is the only constant that pairs the CNTSENDER
     * recipient with display ids.
     */
    CNTSENDER_MIFS(Settings.GVe.THREADS_CNTSENDER_MIFS, Settings.GVe.URN_CNTSENDER, "gve",
            730, 2, R.string.syncservice_step_mif,
            R.string.messenger_thread_cnt_mif, R.string.messenger_thread_mif),
    /**
     * The recap id is passed explicitly as 0, the same value a six-argument constant gets by
     * default.
     */
    MMS_MIFS(Settings.GVe.THREADS_MMS_MIFS, Settings.LSMobile.URN_MMS, "gve",
            730, 1, R.string.syncservice_step_mif_mms, R.string.messenger_thread_mms_mif, 0),
    MMS_MIFS_PHOTO(Settings.GVe.THREADS_MMS_MIFS_PHOTO, Settings.LSMobile.URN_MMS, "gve",
            730, 1, R.string.syncservice_step_mif_mms_photo, R.string.messenger_thread_mms_mif_photo, R.string.messenger_thread_photo_mif),
    /**
     * Six-argument form: getThreadNameToShow and getThreadNameRecap both return 0.
     */
    MMS_RIFS(Settings.GVe.THREADS_MMS_RIFS, Settings.LSMobile.URN_MMS, "gve",
            730, 1, R.string.syncservice_step_rif_mms),
    MMS_MCES(Settings.MCe.THREADS_MMS_MCES, Settings.LSMobile.URN_MMS, "mce",
            730, 1, R.string.syncservice_step_mce_mms, R.string.messenger_thread_mms_mc,  R.string.messenger_thread_mcra),
    /**
     * Photo threads here use priority 0, while their non-photo counterparts use 1.
     */
    MMS_MCES_PHOTO(Settings.MCe.THREADS_MMS_MCES_PHOTO, Settings.LSMobile.URN_MMS, "mce",
            730, 0, R.string.syncservice_step_mce_mms_photo, R.string.messenger_thread_mms_mc_photo, R.string.messenger_thread_photo_mcra),
    MMS_RAES(Settings.RAe.THREADS_MMS_RAES, Settings.LSMobile.URN_MMS, "mce",
            730, 1, R.string.syncservice_step_rae_mms, R.string.messenger_thread_mms_ra, R.string.messenger_thread_mcra),
    MMS_RAES_PHOTO(Settings.RAe.THREADS_MMS_RAES_PHOTO, Settings.LSMobile.URN_MMS, "mce",
            730, 0, R.string.syncservice_step_rae_mms_photo, R.string.messenger_thread_mms_ra_photo, R.string.messenger_thread_photo_mcra),
    MMS_FVES(Settings.FVe.THREADS_MMS_FVES, Settings.LSMobile.URN_MMS, "fve",
            730, 1, R.string.syncservice_step_fve_mms),
    MMS_FVES_PHOTO(Settings.FVe.THREADS_MMS_FVES_PHOTO, Settings.LSMobile.URN_MMS, "fve",
            730, 0, R.string.syncservice_step_fve_mms_photo),
    MMS_FPS(Settings.GVs.THREADS_MMS_FPS, Settings.LSMobile.URN_MMS, "gvs",
            730, 0, R.string.syncservice_step_gvs_mms, R.string.messenger_thread_mms_fps, R.string.messenger_thread_fps),
    MMS_FPS_PHOTO(Settings.GVs.THREADS_MMS_FPS_PHOTO, Settings.LSMobile.URN_MMS, "gvs",
            730, 0, R.string.syncservice_step_gvs_mms_photo, R.string.messenger_thread_mms_fps_photo,  R.string.messenger_thread_photo_fps);

    // Thread name
    private final Settings.ROSetting<String> threadName;

    // Recipient URN
    private final Settings.ROSetting<String> recipient;
    /**
     * Shared by several constants (for example "gve" and "mce"), so a single remove handler
     * registered for a type covers every thread of that type.
     */
    private final String type;
    private final long validity;
    private final long priority;
    private final int localizedDescription;
    /**
     * Not final because only the eight-argument constructor assigns them; otherwise they keep the
     * default 0.
     */
    private int mThreadNameProgress;
    private int mThreadNameRecap;

    MessengerThread(
            Settings.ROSetting<String> threadName,
            Settings.ROSetting<String> recipient,
            String type, long validity, long priority,
            int localizedDescription) {
        this.threadName = threadName;
        this.recipient = recipient;
        this.type = type;
        // Converts days to seconds, matching creationDate, which MessengerMessage also keeps in
        // seconds. The arithmetic is done in long, so 730 days cannot overflow.
        this.validity = validity * 24 * 60 * 60;
        this.priority = priority;
        this.localizedDescription = localizedDescription;
    }

    MessengerThread(
            Settings.ROSetting<String> threadName,
            Settings.ROSetting<String> recipient,
            String type, long validity, long priority,
            int localizedDescription, int threadNameToShow, int threadNameRecap) {

        // Delegates so the shared fields are set in one place, then adds the two display ids.
        this(threadName, recipient, type, validity, priority, localizedDescription);
        this.mThreadNameProgress = threadNameToShow;
        this.mThreadNameRecap = threadNameRecap;

    }

    public String getThreadName() {
        // The setting object is stored rather than its string, so the name is resolved on every
        // call.
        return threadName.value();
    }

    public String getRecipientUrn() {
        return recipient.value();
    }

    public String getType() {
        return this.type;
    }

    public long getValidity() {
        return this.validity;
    }

    public long getPriority() {
        return this.priority;
    }

    public int getLocalizedDescription() {
        return this.localizedDescription;
    }

    public int getThreadNameToShow() {
        return mThreadNameProgress;
    }

    public int getThreadNameRecap() {
        return mThreadNameRecap;
    }
}
