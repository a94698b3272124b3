/*
 * Fetches the list of device API keys with a GET to the "devices" endpoint, under the registration
 * base URL that RegistrationRequest builds, authenticated by the services api-key header. The
 * response is decoded as an ArrayList of DeviceApiKey. doInBackground returns that list, or null
 * when the request throws.
 */
package com.solrelia.lsmobile.utils.licensing.network;

import com.google.common.reflect.TypeToken;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.licensing.models.DeviceApiKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GetDeviceApiKeyList extends RegistrationRequest {

    public GetDeviceApiKeyList() {
        super("GET", "GET DEVICE API-KEY", getReturnType());
    }

    @Override
    protected String getEndpoint() {
        return "devices";
    }

    @Override
    protected HashMap<String, String> getHeader() {
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "application/json");
        headers.put("api-key", Settings.LSMobile.SERVICES_APIKEY.value());

        return headers;
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            // A GET carries no body, so null is passed.
            return sendRestRequest(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * An anonymous TypeToken subclass keeps the generic argument at runtime. A plain
     * ArrayList.class would lose it, and the elements would not decode as DeviceApiKey.
     */
    private static Type getReturnType() {
        // Create a type token for the List of DeviceApiKey
        return new TypeToken<ArrayList<DeviceApiKey>>() {
        }.getType();
    }
}
