/*
 * Decides whether a named synchronisation step may run on the current network. If
 * MessengerUtils.isHosted() is false, every step is allowed without any lookup. Otherwise
 * shouldSyncStep reads the step's allowed connections from the CLOUD_SYNC_MODEL setting, falls
 * back to the built-in defaults in mDefConnValues, and refuses a step found in neither. Wi-Fi
 * counts as LAN and mobile data counts as WAN. The String constants are the step keys in both
 * sources, and printConfiguration logs which list applies to each default step and where that list
 * came from.
 */
package com.solrelia.lsmobile.apps.common.helpers;

import android.content.Context;

import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.misc.Connectivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe permettant d'autoriser ou d'interdire une étape de synchronisation selon la configuration
 */
public class CloudSyncHelper {
    /**
     * Network kinds a step may use; NONE appears in none of the default lists.
     */
    public enum Connection {NONE, WAN, LAN}

    /**
     * Arrays.asList gives fixed-size lists, so code holding these map values must not add or
     * remove elements.
     */
    private static final List<Connection> WAN_LAN = Arrays.asList(Connection.WAN, Connection.LAN);
    private static final List<Connection> ONLY_WAN = Arrays.asList(Connection.WAN);
    private static final List<Connection> ONLY_LAN = Arrays.asList(Connection.LAN);

    /**
     * Built-in allowed connections per step, filled once by the static block below. It is the
     * fallback when the setting has no usable entry for a step, and its key set is the list of
     * steps that printConfiguration reports.
     */
    private static HashMap<String, List<Connection>> mDefConnValues = new HashMap<>();
    /**
     * Created only when a non-null context is given, so callers that reach the network checks in
     * shouldSyncStep need a helper built with a context.
     */
    private Connectivity mConnectivity;
    private Context mContext;

    public CloudSyncHelper(Context context) {
        mContext = context;
        if (context != null) {
            mConnectivity = new Connectivity(context);
        }
    }

    /*
     * Ajout des valeurs par défaut
     * Utilisation lors de nouvelles étapes ajoutées, erreur de MAJ, etc.
     */
    static {
        // The map is declared above, so it already exists here. The step keys are compile-time
        // String constants, so they can be used before their declarations further down. Every
        // listed step defaults to both WAN and LAN.
        mDefConnValues.put(CloudSyncHelper.AUTH, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_FPS_SFPS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_MIFS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_MIFS_PHOTOS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_FPS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_FPS_PHOTO, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_MC_RA, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.SEND_MC_RA_PHOTO, WAN_LAN);

        mDefConnValues.put(CloudSyncHelper.GET_USER_PARAMS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_MOBILE_STATE, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_REFERENTIALS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_EQUIPMENTS_BYLAWS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_NATINFS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_VEHICLES, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_DATA, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_STOLEN_CARS, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_FANTOIR, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_APK, WAN_LAN);
        mDefConnValues.put(CloudSyncHelper.GET_OTHER_FILES, WAN_LAN);

        mDefConnValues.put(CloudSyncHelper.OTHER_OPERATIONS, WAN_LAN);
    }

    /**
     * Si l'étape est new, elle ne passe pas
     *
     * @param step
     * @return boolean
     */
    public boolean shouldSyncStep(String step) {

        // Outside hosted mode no configuration is consulted, and every step is allowed, even an
        // unknown one.
        if (!MessengerUtils.isHosted()) return true;

        boolean shouldSync = false;

        // A non-empty list from the setting takes precedence over the defaults. An empty one,
        // whether the entry is missing, null or unreadable, falls through to them.
        List<Connection> connList = getConnList(step);
        if (!connList.isEmpty()) {
            // La configuration du dépôt contient les noms des connexions
            if ((mConnectivity.isConnectedWifi() && connList.contains(Connection.LAN.name()))
                    || (mConnectivity.isConnectedMobile() && connList.contains(Connection.WAN.name()))) {
                shouldSync = true;
            }
        }
        else {
            // Example: step "auth" is absent from the setting and the device is on Wi-Fi. The
            // defaults give WAN and LAN, Wi-Fi matches LAN, and the step syncs. On mobile data it
            // matches WAN and also syncs; with neither connection it does not.
            List<Connection> defConnList = getDefConnList(step);
            if (!defConnList.isEmpty()) {
                if ((mConnectivity.isConnectedWifi() && defConnList.contains(Connection.LAN))
                        || (mConnectivity.isConnectedMobile() && defConnList.contains(Connection.WAN))) {
                    shouldSync = true;
                }
            } else {
                // Si nouvelle étape...
                shouldSync =  false;
            }
        }
        return shouldSync;
    }

    public static final String AUTH = "auth";

    public static final String SEND_FPS_SFPS = "sendFpsSfps";
    public static final String SEND_MIFS = "sendMifs";
    public static final String SEND_MIFS_PHOTOS = "sendMifsPhotos";
    public static final String SEND_FPS = "sendFps";
    public static final String SEND_FPS_PHOTO = "sendFpsPhotos";
    public static final String SEND_MC_RA = "sendMCRA";
    public static final String SEND_MC_RA_PHOTO = "sendMCRAPhotos";

    public static final String GET_USER_PARAMS = "getUserParams";
    public static final String GET_MOBILE_STATE = "getMobileState";
    public static final String GET_REFERENTIALS = "getReferentials";
    public static final String GET_EQUIPMENTS_BYLAWS = "getEquipmentsBylaws";
    public static final String GET_NATINFS = "getNatinfs";
    public static final String GET_VEHICLES = "getVehicles";
    public static final String GET_DATA = "getData";
    public static final String GET_STOLEN_CARS = "getStolenCars";
    public static final String GET_FANTOIR = "getFantoir";
    public static final String GET_APK = "getApk";
    public static final String GET_OTHER_FILES = "getOtherFiles";

    public static final String OTHER_OPERATIONS = "otherOperations";

    /**
     * Only steps present in the defaults are listed. Each gets its repository list if that is
     * non-empty, otherwise its default list, tagged with the source it came from. Lines are
     * separated by newlines, and the whole text goes to the info log as one message.
     */
    public void printConfiguration() {

        List<String> steps = new ArrayList<>(mDefConnValues.keySet());
        StringBuilder text = new StringBuilder();
        for (String step : steps) {
            // Kept as a raw List because getConnListInString prints both Connection values and
            // Strings as elements.
            List connList = getConnList(step);
            String source;
            if (connList.isEmpty()) {
                connList = getDefConnList(step);
                source = "Default";
            }
            else {
                source = "Repository";
            }
            if (connList == null) {
                connList = new ArrayList<>();
            }
            text.append(step + " (" + source + ") : " + getConnListInString(connList) + "\n");
        }
        Logs.printInfoMessage("SYNCHRONISATION WAN / LAN", text.toString());
    }

    /**
     * @param step
     * @return List step
     */
    private List<Connection> getConnList(String step) {
        // Returns an empty list when the setting is unset, when the lookup throws, or when the
        // step has no entry. Callers therefore only test isEmpty and never null.
        if (Settings.LSMobile.CLOUD_SYNC_MODEL.value() == null) {
            return new ArrayList<>();
        }
        List<Connection> result;
        try {
            // The cast is unchecked, so the elements are whatever the setting stored; nothing here
            // converts them to Connection.
            result = ((List<Connection>) Settings.LSMobile.CLOUD_SYNC_MODEL.value().get(step));
        }
        catch(Exception e) {
            e.printStackTrace();
            result = new ArrayList<>();
        }
        if (result != null) {
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * @param step
     * @return List step
     */
    private List<Connection> getDefConnList(String step) {
        if (mDefConnValues == null) {
            return new ArrayList<>();
        }

        // An unknown step gives an empty list, which shouldSyncStep treats as a step that must not
        // sync.
        List<Connection> result = mDefConnValues.get(step);
        if (result != null) {
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * @param listConn
     * @return String
     */
    private String getConnListInString(List<Object> listConn) {
        // Each element is followed by a space. Connection values print their name, Strings print
        // as they are, and any other type adds only the space. Example: [WAN, LAN] gives "WAN LAN
        // ".
        StringBuilder result = new StringBuilder();
        for (Object val : listConn) {
            if (val instanceof Connection) {
                result.append(((Connection) val).name());
            }
            else if (val instanceof String) {
                result.append(val);
            }
            result.append(" ");
        }
        return result.toString();
    }

}
