/*
 * Holds one device API-key record; GetDeviceApiKeyList decodes the devices response into a list of
 * these with Gson.
 */
package com.solrelia.lsmobile.utils.licensing.models;

import java.util.List;

public class DeviceApiKey {
	public String _id;
	public String deviceId;
	public String uuid;
	public String imei;
	public boolean activated;
	public String endDateUsage;
	public List<String> context;
	public String isA;
}
