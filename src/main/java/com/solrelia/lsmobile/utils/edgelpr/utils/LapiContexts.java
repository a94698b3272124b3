/*
 * Maps app names to the App enum, each App to its context string, and each App to a stored boolean
 * right. Only GVE, GVS and RMCE have a context and a setting; UNKNOWN and null get "" or false,
 * and writes for them are ignored.
 */
package com.solrelia.lsmobile.utils.edgelpr.utils;

import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.List;

public class LapiContexts
{

    public enum App
    {
        UNKNOWN,
        GVE,
        GVS,
        RMCE
    }

    public static final String GVE_LAPI_ALTALIN = "gve.lapi.altalin";
    public static final String GVS_LAPI_ALTALIN = "gvs.lapi.altalin";
    public static final String RMCE_LAPI_ALTALIN = "rmce.lapi.altalin";

    public static App getAppType(String txt)
    {
        // Matching is exact and case-sensitive: "GVS" gives GVS, while "gvs" or any other text
        // gives UNKNOWN, never an exception.
        if ((txt == null) || (txt.equals(App.UNKNOWN.name()))) return App.UNKNOWN;
        else if (txt.equals(App.GVE.name())) return App.GVE;
        else if (txt.equals(App.GVS.name())) return App.GVS;
        else if (txt.equals(App.RMCE.name())) return App.RMCE;
        else return App.UNKNOWN;
    }

    public static String getLapiContext(App app)
    {
        if (app == null) return "";
        if (app.equals(App.GVE)) return GVE_LAPI_ALTALIN;
        else if (app.equals(App.GVS)) return GVS_LAPI_ALTALIN;
        else if (app.equals(App.RMCE)) return RMCE_LAPI_ALTALIN;
        else return "";
    }

    public static void setRight(App app, boolean hasRight)
    {
        if (app == null) return;
        if (app.equals(App.GVE)) Settings.LSMobile.HAS_GVE_LAPI_LV.setValue(hasRight);
        if (app.equals(App.GVS)) Settings.LSMobile.HAS_GVS_LAPI_LV.setValue(hasRight);
        if (app.equals(App.RMCE)) Settings.LSMobile.HAS_RMCE_LAPI_LV.setValue(hasRight);
    }

    public static boolean hasRight(App app)
    {
        if (app == null) return false;
        // A setting never written reads as false.
        if (app.equals(App.GVE)) return Settings.LSMobile.HAS_GVE_LAPI_LV.value(false);
        else if (app.equals(App.GVS)) return Settings.LSMobile.HAS_GVS_LAPI_LV.value(false);
        else if (app.equals(App.RMCE)) return Settings.LSMobile.HAS_RMCE_LAPI_LV.value(false);
        else return false;
    }

    /**
     * Builds a new list on each call, in the order GVE, GVS, RMCE and without UNKNOWN, so callers
     * may change it freely.
     */
    public static List<App> getAllContextsToCheck()
    {
        List<App> allAppContext = new ArrayList<>();
        allAppContext.add(App.GVE);
        allAppContext.add(App.GVS);
        allAppContext.add(App.RMCE);
        return allAppContext;
    }
}
