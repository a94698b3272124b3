/*
 * Record of one control and its fine outcome, which GetStats fills from each match's data map
 * through Gson. The constants hold control-state, FPS-state and origin strings. hasAppCrashed and
 * hasAppBeKilled are boxed, so an absent value stays null rather than false.
 */
package com.solrelia.lsmobile.utils.activity.models;

public class ControlsFpsModel {

    public final static String CONTROL_INITATED = "CONTROL_INITIATED";
    public final static String CONTROL_NOK = "CONTROL_NOK";
    public final static String CONTROL_OK = "CONTROL_OK";
    public final static String FPS_CANCELLED = "FPS_CANCELLED";
    public final static String FPS_DONE = "FPS_DONE";
    public final static String FPS_ERROR = "FPS_ERROR";
    public final static String FPS_NOT_FINALIZED = "FPS_NOT_FINALIZED";
    public final static String ORIGIN_SCANCAR = "SCANCAR";
    public String fineLegalId;
    public String plate;
    public String plateCountry;
    public String reasonType;
    public String comment;
    public String origin;
    public String terminalId;
    public boolean hasValidTickets;
    public boolean hasZeroFineValues;
    public boolean hasForcedFps;
    public String fpsState;
    public String controlState;
    public String zoneId;
    public String zoneName;
    public Boolean hasAppCrashed;
    public Boolean hasAppBeKilled;
    public String networkType;
}
