/*
 * Holds the two string values naming a complete or a partial cycle.
 */
package com.solrelia.lsmobile.apps.fps.utils;

public class FPSConsts {
    public static String CYCLE_FPS_COMPLET = "complet";
    public static String CYCLE_FPS_PARTIEL = "partiel";
}
