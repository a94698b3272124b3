/*
 * One control record; data arrives as a generic map, and getJsonData re-types it into a given
 * class.
 */
package com.solrelia.lsmobile.utils.activity.models;

import com.google.gson.Gson;
import com.solrelia.lsmobile.apps.common.datatypes.LocationModel;

import java.util.Map;

public class ControlsModel {
    public final static String GVS_CONTROL_PARKING_SPACES = "gvs.parkingSpaces";
    public final static String GVS_CONTROL_APP = "gvs.control";
    public String id;
    public String context;
    public String agentId;
    public Integer duration;
    public String date;
    public ControlsAddress address;
    public LocationModel location;
    public Object data;

    /**
     * Serialises the map to JSON and parses that into returnType, so only keys matching its fields
     * survive; a null map gives null.
     */
    public <T> T getJsonData(Map map, Class returnType) {
        // Serialization
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(map), returnType);
    }
}
