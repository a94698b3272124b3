/*
 * Activation reply decoded by Gson from JSON, so each field name must match its JSON key exactly.
 */
package com.solrelia.lsmobile.utils.edgelpr.models;

import java.util.List;

public class WSActivateLicenseRespModel
{
    public String ErrorType;
    public String Response;
    public String Description;
    public String ClientInfo;
    public String License;
    public List<WSDeviceInfos> DeviceInfosList;
}
