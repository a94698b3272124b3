/*
 * Posts a device's license status to apikey/lvlicensing/setStatus, with the WSDeviceInfos given to
 * the constructor as the request body. The headers carry the same device, key and context values
 * as the check-rights request. No return type is passed to the base class; LicSetStatusService
 * casts what execute().get() yields to Integer and treats 200 as success. doInBackground yields
 * null if sending throws.
 */
package com.solrelia.lsmobile.utils.licensing.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.edgelpr.models.WSDeviceInfos;

import java.util.HashMap;

public class LicSetStatus extends RegistrationRequest {
    /**
     * Request body passed to sendRestRequest; it is kept from construction until doInBackground
     * runs.
     */
    private WSDeviceInfos mLicenceSetStatusModel;
    private String mLicensingContext;

    public LicSetStatus(WSDeviceInfos licenceSetStatusModel, String licensingContext) {
        super("POST", "LICENSE SET STATUS", null);

        mLicenceSetStatusModel = licenceSetStatusModel;
        mLicensingContext = licensingContext;
    }

    @Override
    protected String getEndpoint() {
        return "apikey/lvlicensing/setStatus";
    }

    @Override
    protected HashMap getHeader() {
        HashMap headers = new HashMap();

        headers.put("Content-Type", "application/json");
        headers.put("device-api-key", Settings.LSMobile.DEVICE_API_KEY.value());
        headers.put("device-id", Settings.Device.SERIAL.value());
        headers.put("context", mLicensingContext);
        headers.put("api-key", Settings.LSMobile.SERVICES_APIKEY.value());

        return headers;
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            return sendRestRequest(mLicenceSetStatusModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
