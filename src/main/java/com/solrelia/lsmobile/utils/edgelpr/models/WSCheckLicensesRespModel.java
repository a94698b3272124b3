/*
 * Gson target for the license check reply; the list is read from the key DeviceInfoList.
 */
package com.solrelia.lsmobile.utils.edgelpr.models;

import java.util.List;

public class WSCheckLicensesRespModel
{
    public List<WSDeviceInfos> DeviceInfoList;
}
