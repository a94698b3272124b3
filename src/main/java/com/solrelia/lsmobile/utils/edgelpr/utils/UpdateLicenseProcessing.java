/*
 * Runs as a background intent service that checks whether the device has Lector Vision API rights
 * for an app context and, when rights exist but no license is marked valid, activates one.
 * onHandleIntent drives the sequence: canCheckServices gates the run, hasDeviceApiKey makes sure a
 * device API key is stored, hasRightsEdgeLpr fetches the ids that activateLicense later sends, and
 * getLicenseFromList picks this device's entry from the activation reply. The fields carry results
 * between these steps, so the steps must run in that order. Progress is reported through two
 * broadcasts whose actions match the filters returned by the two static getters.
 */
package com.solrelia.lsmobile.utils.edgelpr.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.models.WSActivateLicenseModel;
import com.solrelia.lsmobile.utils.edgelpr.models.WSDeviceInfos;
import com.solrelia.lsmobile.utils.edgelpr.network.LVActivateLicense;
import com.solrelia.lsmobile.utils.licensing.models.DeviceApiKey;
import com.solrelia.lsmobile.utils.licensing.models.LicCheckRightsResp;
import com.solrelia.lsmobile.utils.licensing.models.LicCheckRightsRespLV;
import com.solrelia.lsmobile.utils.licensing.network.GetDeviceApiKeyList;
import com.solrelia.lsmobile.utils.licensing.network.LicCheckRights;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UpdateLicenseProcessing extends IntentService {

    /**
     * Name passed to the IntentService constructor, which uses it for the worker thread.
     */
    public static final String UPDATE_LICENSE_SERVICE = "UPDATE_LICENSE_SERVICE";

    /**
     * These action strings are private, so receivers reach them only through
     * getFilterLicActivation and getFilterCheckRights, which build filters with the same action
     * and the default category.
     */
    private static final String UPDATE_LICENSE_SERVICE_BROADCAST_RECEIVER = "update_license_service_broadcast_receiver";
    private static final String UPDATE_LICENSE_SERVICE_CHECK_RIGHTS_BROADCAST_RECEIVER = "update_license_service_check_rights_broadcast_receiver";
    /**
     * Extra keys read by receivers: UPDATE_STATUS, HAS_RIGHTS_LAPI and HAS_ACTIVATED_LIC travel in
     * the activation broadcast, and CHECKING_STATUS and HAS_FINISH_PROCESS travel in the
     * check-rights broadcast.
     */
    public static final String UPDATE_STATUS = "update_status";
    public static final String CHECKING_STATUS = "checking_status";
    public static final String HAS_FINISH_PROCESS = "has_finish_process";
    public static final String HAS_ACTIVATED_LIC = "has_activated_lic";
    public static final String HAS_RIGHTS_LAPI = "has_rights_lapi";

    /**
     * Starts as an empty object and is replaced by hasRightsEdgeLpr; activateLicense reads its
     * ids, so it holds server values only after a rights check has parsed a reply.
     */
    private LicCheckRightsRespLV mLicCheckRightsRespLV = new LicCheckRightsRespLV();
    /**
     * Device list from the last activation call, searched by getLicenseFromList; mLicenseStatus
     * holds the matched entry, which may be null.
     */
    private List<WSDeviceInfos> mDeviceInfos;
    private WSDeviceInfos mLicenseStatus;
    private boolean mHasRightsEdgeLpr;
    private boolean mHasActivatedLicense;

    /**
     * So we have two receivers for filtering calls for the UI
     *
     * @return IntentFilter
     */
    public static IntentFilter getFilterCheckRights() {
        final IntentFilter res = new IntentFilter();
        res.addAction(UPDATE_LICENSE_SERVICE_CHECK_RIGHTS_BROADCAST_RECEIVER);
        res.addCategory(Intent.CATEGORY_DEFAULT);
        return res;
    }

    /**
     * @return broadcast filter for the license activation result
     */
    public static IntentFilter getFilterLicActivation() {
        final IntentFilter res = new IntentFilter();
        res.addAction(UPDATE_LICENSE_SERVICE_BROADCAST_RECEIVER);
        res.addCategory(Intent.CATEGORY_DEFAULT);
        return res;
    }

    /**
     * Packs the two extras under the keys that onHandleIntent reads back; the app context travels
     * as its enum name, or as a null string when none is given.
     */
    public static void startService(Context context, LapiContexts.App appContext, boolean oneCheckPerDay) {
        Intent intent = new Intent(context, UpdateLicenseProcessing.class);
        intent.putExtra("oneCheckPerDay", oneCheckPerDay);
        if (appContext != null)
            intent.putExtra("context", appContext.name());
        else
            intent.putExtra("context", (String) null);
        context.startService(intent);
    }

    public UpdateLicenseProcessing() {
        super(UPDATE_LICENSE_SERVICE);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // These defaults apply when the intent or its extras are missing: an unknown context and
        // no daily limit.
        LapiContexts.App appContext = LapiContexts.App.UNKNOWN;
        boolean oneCheckPerDay = false;
        if (intent != null && intent.getExtras() != null) {
            oneCheckPerDay = intent.getExtras().getBoolean("oneCheckPerDay");
            appContext = LapiContexts.getAppType(intent.getExtras().getString("context"));
        }
        mHasRightsEdgeLpr = rights(appContext, oneCheckPerDay);
        // The check-rights broadcast goes out on every run, even when the daily gate skipped the
        // check; its finish flag is the stored license-OK setting, so an already licensed device
        // reports the process as finished.
        sendCheckRightsBroadcast(Settings.LSMobile.IS_LAPI_LIC_OK.value(false));
        // Activation runs only when rights were confirmed and no valid license is stored yet, and
        // the activation broadcast is sent only in that case.
        if (mHasRightsEdgeLpr && !Settings.LSMobile.IS_LAPI_LIC_OK.value(false)) {
            boolean licenseUpdate = process();
            sendActivationResultBroadcast(licenseUpdate);
            if (licenseUpdate) {
                // On success the matched device entry is saved and the new-license flag is raised;
                // the saved entry can be null if no device id in the reply matched the serial.
                Settings.LSMobile.DEVICE_INFOS_EDGELPR.setValue(mLicenseStatus);
                Settings.LSMobile.HAS_EDGELPR_NEW_LIC.setValue(true);
            }
        }
    }

    /**
     * Returns false without any network call when the daily gate refuses or no device API key can
     * be found; otherwise it records the rights result for the context through
     * LapiContexts.setRight and returns it.
     */
    private boolean rights(LapiContexts.App appContext, boolean oneCheckPerDay) {
        if (!canCheckServices(oneCheckPerDay)) {
            return false;
        }
        if (hasDeviceApiKey()) {
            boolean hasRightsLapi = hasRightsEdgeLpr(appContext);
            LapiContexts.setRight(appContext, hasRightsLapi);
            return hasRightsLapi;
        }
        return false;
    }

    private boolean process() {
        // Activation
        mHasActivatedLicense = activateLicense();
        boolean result;

        // Récupère la licence de l'appareil dans la liste retournée
        if (mHasActivatedLicense) {
            mLicenseStatus = getLicenseFromList();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * CHECKING_STATUS carries mHasRightsEdgeLpr, so this must be sent after rights() has set that
     * field.
     */
    private void sendCheckRightsBroadcast(boolean hasFinishProcess) {
        final Intent intent = new Intent();
        intent.setAction(UPDATE_LICENSE_SERVICE_CHECK_RIGHTS_BROADCAST_RECEIVER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra(CHECKING_STATUS, mHasRightsEdgeLpr);
        intent.putExtra(HAS_FINISH_PROCESS, hasFinishProcess);

        sendBroadcast(intent);
    }

    private void sendActivationResultBroadcast(boolean activationRes) {
        final Intent intent = new Intent();
        intent.setAction(UPDATE_LICENSE_SERVICE_BROADCAST_RECEIVER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra(UPDATE_STATUS, activationRes);
        intent.putExtra(HAS_RIGHTS_LAPI, mHasRightsEdgeLpr);
        intent.putExtra(HAS_ACTIVATED_LIC, mHasActivatedLicense);

        sendBroadcast(intent);
    }

    /**
     * Check whether the services may be checked, at most once a day when requested.
     *
     * @return true if the check is allowed
     */
    private boolean canCheckServices(boolean oneCheckPerDay) {
        if (!oneCheckPerDay) {
            return true;
        }
        try {
            // Formatting today's date and parsing it back drops the time of day, giving today's
            // midnight. Example: a last check stored at 23:00 yesterday is before today's 00:00,
            // so the check runs and the stored time becomes now; a second call later the same day
            // finds the stored time at or after midnight and returns false.
            Date dateLastCheck = new Date(Settings.LSMobile.DATE_LAST_LIC_CHECK.value());
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE);
            Date dateNow = formatter.parse(formatter.format(new Date()));

            if (dateLastCheck.getTime() < dateNow.getTime()) {
                // The timestamp is stored before any network work, so a check that then fails is
                // not retried until the next day.
                Settings.LSMobile.DATE_LAST_LIC_CHECK.setValue(new Date().getTime());
                return true;
            } else return false;
        } catch (Exception e) {
            // Any error reading the setting or parsing the date is treated as "not allowed".
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Try to obtain the device api key and keep it for all next checks
     *
     * @return true if all is ok and false if all is ko
     */
    private boolean hasDeviceApiKey() {
        try {
            // A stored key is reused for every later check, so the key list is fetched only until
            // a match has been saved.
            if (!(Settings.LSMobile.DEVICE_API_KEY.value("").isEmpty())) {
                return true;
            } else {
                GetDeviceApiKeyList deviceApiKeys = new GetDeviceApiKeyList();
                // get() hands the fetched result to this worker thread before the response code is
                // read.
                Object res = deviceApiKeys.execute().get();
                Integer responseCode = deviceApiKeys.getResponseCode();
                if (responseCode != null && responseCode == 200 && res instanceof List) {
                    // Parcourt la liste des device api keys pour régler le paramètre
                    for (DeviceApiKey apiKey : ((List<DeviceApiKey>) res)) {
                        // The first key whose deviceId ends with the device serial and whose uuid
                        // equals the services UUID is stored; with no match, a non-200 code or a
                        // non-list result, the method returns false.
                        if (apiKey.deviceId.endsWith(Settings.Device.SERIAL.value(""))
                                && apiKey.uuid.equals(Settings.LSMobile.SERVICES_UUID.value(""))) {
                            Settings.LSMobile.DEVICE_API_KEY.setValue(apiKey._id);
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Get and check if we have licences for Lector Vision Api.
     *
     * @param appContext context
     * @return if we have rights to lapi
     */
    private boolean hasRightsEdgeLpr(LapiContexts.App appContext) {
        try {
            // The LAPI context string for the app is sent with the rights request and must equal
            // the context echoed in the reply; otherwise getAltaLinIds yields null and the method
            // returns false.
            String context = LapiContexts.getLapiContext(appContext);
            LicCheckRights licCheckRights = new LicCheckRights(context);
            LicCheckRightsResp data = (LicCheckRightsResp) licCheckRights.execute().get();
            Integer responseCode = licCheckRights.getResponseCode();

            mLicCheckRightsRespLV = getAltaLinIds(data, context);
            if (mLicCheckRightsRespLV == null) {
                return false;
            }

            // Save url in settings
            Settings.LSMobile.LECTOR_VISION_LAPI_URL.setValue(mLicCheckRightsRespLV.url);

            // Save altaLin ids in settings
            Settings.LSMobile.LV_LAPI_IDS.setValue(mLicCheckRightsRespLV);

            // The URL and ids are stored before the response code is tested, so they are saved
            // even when the code is not 200 and false is returned.
            return responseCode.equals(200);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Activate the license with the altaLin ids and keep the returned device infos.
     *
     * @return activation result
     */
    private boolean activateLicense() {
        try {
            WSActivateLicenseModel activateLicenseModel = new WSActivateLicenseModel();
            // Relies on mLicCheckRightsRespLV having been set by hasRightsEdgeLpr during rights();
            // before that, the ids come from the empty default object.
            activateLicenseModel.client_id = mLicCheckRightsRespLV.clientId;
            activateLicenseModel.project_id = mLicCheckRightsRespLV.projectId;
            activateLicenseModel.project_key = mLicCheckRightsRespLV.projectKey;
            activateLicenseModel.product_code = mLicCheckRightsRespLV.productCode;

            LVActivateLicense activateLicense = new LVActivateLicense(getApplicationContext(), activateLicenseModel, "LSMOBILE");
            boolean activationRes = (Boolean) activateLicense.execute().get();

            // Device infos are kept even when activation fails, but getLicenseFromList reads them
            // only after a success.
            mDeviceInfos = activateLicense.getDeviceInfos();

            return activationRes;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return device info
     */
    private WSDeviceInfos getLicenseFromList() {
        if (mDeviceInfos == null) {
            return null;
        }

        for (WSDeviceInfos deviceInfos : mDeviceInfos) {
            // Requires exact equality with the serial, unlike the suffix match used when choosing
            // the API key.
            if (deviceInfos.DeviceId != null && deviceInfos.DeviceId.equals(Settings.Device.SERIAL.value(""))) {
                return deviceInfos;
            }
        }
        return null;
    }

    /**
     * Return the altaLin ids from the check rights response.
     *
     * @return altaLin ids
     */
    private LicCheckRightsRespLV getAltaLinIds(LicCheckRightsResp data, String context) {
        if (data == null)
            return null;
        try {
            Gson gson = new Gson();
            if (data.context.equals(context)) {
                // Serializing the generic data and parsing it again turns it into the typed
                // LicCheckRightsRespLV; a reply for another context returns null.
                return gson.fromJson(gson.toJson(data.data), LicCheckRightsRespLV.class);
            }
            return null;
        } catch (Exception pEx) {
            pEx.printStackTrace();
            return null;
        }
    }
}
