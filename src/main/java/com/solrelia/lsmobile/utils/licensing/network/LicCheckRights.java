/*
 * Asks the registration service whether this device has rights in a given licensing context, using
 * a bodiless GET to apikey/lvlicensing/checkRights. The device is identified by headers read from
 * stored settings (serial, device API key, services api-key), plus the context passed to the
 * constructor. The reply decodes to LicCheckRightsResp, or doInBackground returns null if the
 * request throws.
 */
package com.solrelia.lsmobile.utils.licensing.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.licensing.models.LicCheckRightsResp;

import java.util.HashMap;

public class LicCheckRights extends RegistrationRequest {
    /**
     * Set once by the constructor and read only when the headers are built, where it is sent as
     * the "context" header.
     */
    private String mLicensingContext;

    public LicCheckRights(String licensingContext) {
        super("GET", "LICENSE CHECK RIGHTS", LicCheckRightsResp.class);
        mLicensingContext = licensingContext;
    }

    @Override
    protected String getEndpoint() {
        return "apikey/lvlicensing/checkRights";
    }

    @Override
    protected HashMap getHeader() {
        HashMap headers = new HashMap();

        headers.put("Content-Type", "application/json");
        headers.put("device-id", Settings.Device.SERIAL.value());
        headers.put("device-api-key", Settings.LSMobile.DEVICE_API_KEY.value());
        headers.put("context", mLicensingContext);
        headers.put("api-key", Settings.LSMobile.SERVICES_APIKEY.value());

        return headers;
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            return sendRestRequest(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
