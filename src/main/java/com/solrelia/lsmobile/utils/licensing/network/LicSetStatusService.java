/*
 * Pushes this device's license status to the registration service in the background. startService
 * clears the pending flag and packs the stored device infos as JSON into the intent.
 * onHandleIntent runs on the IntentService worker thread. If no infos were packed, it looks the
 * device up in a fresh license list, then posts the status through LicSetStatus and waits for the
 * result. The outcome sets or clears the HAS_EDGELPR_NEW_LIC flag, and a broadcast that getFilter
 * matches reports the result code.
 */
package com.solrelia.lsmobile.utils.licensing.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.models.WSCheckLicensesModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSCheckLicensesRespModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSDeviceInfos;
import com.solrelia.lsmobile.utils.edgelpr.network.LVCheckLicenses;
import com.solrelia.lsmobile.utils.licensing.models.LicCheckRightsRespLV;

import java.util.List;

public class LicSetStatusService extends IntentService {
    /**
     * Passed to IntentService, which uses it as the name of its worker thread.
     */
    public static final String LIC_SET_STATUS_SERVICE = "LIC_SET_STATUS_SERVICE";
    /**
     * Extra key under which the broadcast carries the status result.
     */
    public static final String LIC_STATUS = "lic_status";

    /**
     * Kept private; receivers register through getFilter, which adds this same action and the
     * default category that the broadcast also sets.
     */
    private static final String LIC_SET_STATUS_BROADCAST_RECEIVER = "lic_set_status_broadcast_receiver";

    public LicSetStatusService() {
        super(LIC_SET_STATUS_SERVICE);
    }

    public static IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LIC_SET_STATUS_BROADCAST_RECEIVER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        return filter;
    }

    public static void startService(Context context, String licensingContext) {
        // The flag is cleared before any work starts; onHandleIntent sets it back to true if the
        // send does not return 200.
        Settings.LSMobile.HAS_EDGELPR_NEW_LIC.setValue(false);
        String serializedGson = null;
        if (Settings.LSMobile.DEVICE_INFOS_EDGELPR.value() != null) {
            Gson gson = new Gson();
            serializedGson = gson.toJson(Settings.LSMobile.DEVICE_INFOS_EDGELPR.value());
        }
        Intent iLicSetStatus = new Intent(context, LicSetStatusService.class);
        // A null extra here, when no device infos are stored, makes onHandleIntent take the
        // license-lookup path.
        iLicSetStatus.putExtra("object", serializedGson);
        iLicSetStatus.putExtra("context", licensingContext);
        context.startService(iLicSetStatus);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "context" and "object" keys must match the extras set in startService.
        String licensingContext = intent.getExtras().getString("context");
        String objectToSend = intent.getExtras().getString("object");

        // Si on a pas de licence à envoyer, on va en chercher une nouvelle. Pour ce faire, on check des nouvelles licences EdgeLPR, et si on en trouve une pour cet appareil, on l'envoie
        if (objectToSend == null) {
            try {
                // If this setting is null, the field access throws, the catch below swallows it,
                // objectToSend stays null, and no broadcast is sent.
                LicCheckRightsRespLV edgeLPRRez = Settings.LSMobile.LV_LAPI_IDS.value();
                WSCheckLicensesModel edgelprRQ = new WSCheckLicensesModel();
                edgelprRQ.client_id = edgeLPRRez.clientId;
                edgelprRQ.api_key = edgeLPRRez.projectKey;
                edgelprRQ.project_id = edgeLPRRez.projectId;
                LVCheckLicenses req = new LVCheckLicenses(getApplicationContext(), edgelprRQ, "LSMOBILE");
                // execute().get() blocks until the request finishes; this is allowed because
                // onHandleIntent runs off the main thread.
                WSCheckLicensesRespModel licenses =(WSCheckLicensesRespModel)req.execute().get();
                WSDeviceInfos currentDeviceLicense = null;
                if (licenses != null) {
                    currentDeviceLicense = getLicenseFromList(licenses.DeviceInfoList);
                }
                if (currentDeviceLicense != null) {
                    Gson gson = new Gson();
                    objectToSend = gson.toJson(currentDeviceLicense);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When there is still nothing to send, the method returns without any broadcast, so
        // listeners hear nothing.
        if (objectToSend != null) {
            Gson gson = new Gson();
            WSDeviceInfos licenceSetStatusModel = gson.fromJson(objectToSend, WSDeviceInfos.class);
            Integer result = sendStatus(licenceSetStatusModel, licensingContext);
            // sendStatus returns 0 when the request throws, and the cast result may be null, so
            // both count as failure. For example, 0 leaves the stored infos in place and sets the
            // flag to true.
            if (result != null && result.equals(200)) {
                Settings.LSMobile.HAS_EDGELPR_NEW_LIC.setValue(false);
                // Clearing the stored infos means the next startService packs a null object and
                // searches for a new license again.
                Settings.LSMobile.DEVICE_INFOS_EDGELPR.setValue(null);
            } else {
                Settings.LSMobile.HAS_EDGELPR_NEW_LIC.setValue(true);
            }
            Intent iLicSetStatusSuccess = new Intent();
            iLicSetStatusSuccess.setAction(LIC_SET_STATUS_BROADCAST_RECEIVER);
            iLicSetStatusSuccess.addCategory(Intent.CATEGORY_DEFAULT);
            // The value may be null, 0 after an exception, or the code the request returned.
            iLicSetStatusSuccess.putExtra(LIC_STATUS, result);
            sendBroadcast(iLicSetStatusSuccess);
        }
    }

    private Integer sendStatus(WSDeviceInfos licenceSetStatusModel, String licensingContext) {
        try {
            LicSetStatus req = new LicSetStatus(licenceSetStatusModel, licensingContext);
            // Blocks the worker thread until LicSetStatus completes.
            return (Integer)req.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private WSDeviceInfos getLicenseFromList(List<WSDeviceInfos> licenses) {
        if (licenses == null) {
            return null;
        }

        // The ID is lowercased before comparison, and equals is case-sensitive, so a DeviceId
        // stored in upper case never matches.
        String androidID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).toLowerCase();

        for (WSDeviceInfos currentLicense : licenses) {
            // The first matching entry in list order wins; later duplicates are ignored.
            if (currentLicense.DeviceId != null && currentLicense.DeviceId.equals(androidID)) {
                return currentLicense;
            }
        }

        return null;
    }
}
