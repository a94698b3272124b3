/*
 * Keeps the record of one control session and turns it into a ControlsModel. One shared, lazily
 * built instance holds an FPSStatsRoot with Address, Location and Data sub-models. reset() starts
 * a session by stamping the agent, the context and the start date, and setControlEndDate records
 * its end. getControl reads the root, its sub-models, Settings and FPSModelProvider's vehicle and
 * fine number, and leaves a part null wherever its required fields are missing. The plate image
 * and the two edge-LPR flags are static fields shared across the process, and reset() clears them.
 */
package com.solrelia.lsmobile.apps.fps.modelprovider;

import com.neovisionaries.i18n.CountryCode;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.LocationModel;
import com.solrelia.lsmobile.apps.fps.models.controls.FPSStatsRoot;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.utils.ModelProvider;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.activity.models.ControlsAddress;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;

import java.util.Date;
import java.util.List;

public class FPSModelControl extends ModelProvider {

    /**
     * volatile together with the second null check inside the lock means concurrent first calls
     * create a single instance, and no thread sees it half-built.
     */
    private volatile static FPSModelControl instance;

    /**
     * These are static, so they belong to the process rather than to the instance; reset() clears
     * all three along with the model.
     */
    private static byte[] plateImg = null;
    private static boolean edgeLprManualSearch = false;
    private static boolean controlWithedgeLpr = false;

    public static FPSModelControl getInstance() {
        if (instance == null) {
            synchronized (FPSModelControl.class) {
                if (instance == null) {
                    instance = new FPSModelControl();
                }
            }
        }
        return instance;
    }

    @Override
    public Model getRootModel() {
        // Each call builds a new root model.
        return new FPSStatsRoot();
    }

    @Override
    protected Class<? extends Model> getRootModelClass() {
        return FPSStatsRoot.class;
    }

    @Override
    public void reset() {
        super.reset();
        plateImg = null;
        edgeLprManualSearch = false;
        controlWithedgeLpr = false;
        // AgentId takes the session's value at reset time, not at getControl time.
        root.getChildWrapper("AgentId").set(Session.getInstance().getMatricule());
        root.getChildWrapper("Context").set("gvs.control");
        // DateControl is the start point for the duration that getObjectDuration computes.
        root.getChildWrapper("DateControl").set(new Date());

        // Data starts with ControlState CONTROL_INITIATED and HasForcedFps false; its other flags
        // stay unset and get their fallbacks in getObjectData.
        getData().getChildWrapper("ControlState").set("CONTROL_INITIATED");
        getData().getChildWrapper("HasForcedFps").set(false); // initialize with default value false instead of null
    }

    /**
     * If DateEnd is never set, getObjectDuration returns null and no duration is reported.
     */
    public void setControlEndDate(Date date) {
        root.getChildWrapper("DateEnd").set(date);
    }

    public static void setPlateImg(byte[] plateImage) {
        plateImg = plateImage;
    }

    public static byte[] getPlateImg() {
        return plateImg;
    }

    public static void setManualSearchAfterEdgeLpr(boolean manualSearch) {
        edgeLprManualSearch = manualSearch;
    }

    public static boolean isManualSearchAfterEdgeLpr() {
        return edgeLprManualSearch;
    }

    public static void setControlWithedgeLpr(boolean useEdgeLpr) {
        controlWithedgeLpr = useEdgeLpr;
    }

    public static boolean isControlWithedgeLpr() {
        return controlWithedgeLpr;
    }

    public ControlsModel getControl() {
        ControlsModel controlsModel = new ControlsModel();

        controlsModel.agentId = root.getChildWrapper("AgentId").getString();
        controlsModel.context = root.getChildWrapper("Context").getString();
        controlsModel.address = getObjectAddress();
        // DateControl is cast to Date and formatted with its time zone by FPSDate.
        controlsModel.date = FPSDate.stringDateWithTimezone((Date) root.getChildWrapper("DateControl").get());
        controlsModel.duration = getObjectDuration();
        controlsModel.location = getObjectLocation();
        controlsModel.data = getObjectData();

        return controlsModel;
    }

    /**
     * Returns whole seconds between DateControl and DateEnd, truncated. For example, a start of
     * 10:00:00.000 and an end of 10:02:05.900 give 125900 ms, which becomes 125. If either date is
     * missing the result is null, and an end before the start gives a negative number.
     */
    private Integer getObjectDuration() {
        Date start = (Date) root.getChildWrapper("DateControl").get();
        Date end = (Date) root.getChildWrapper("DateEnd").get();

        if (start == null || end == null) {
            return null;
        }

        return (int) ((end.getTime() - start.getTime()) / 1000);
    }

    private ControlsAddress getObjectAddress() {
        String locality = getAdresse().getChildWrapper("Locality").getString();
        String streetName = getAdresse().getChildWrapper("StreetName").getString();
        String streetNumber = getAdresse().getChildWrapper("StreetNumber").getString();
        String postalCode = getAdresse().getChildWrapper("PostalCode").getString();
        // All four address parts are required; if any of them is null the whole address comes back
        // null rather than partly filled.
        if (locality == null || streetName == null || streetNumber == null || postalCode == null) {
            return null;
        }

        ControlsAddress controlsAddress = new ControlsAddress();
        controlsAddress.locality = getAdresse().getChildWrapper("Locality").getString();
        controlsAddress.streetName = getAdresse().getChildWrapper("StreetName").getString();
        controlsAddress.streetNumber = getAdresse().getChildWrapper("StreetNumber").getString();
        controlsAddress.postalCode = getAdresse().getChildWrapper("PostalCode").getString();
        // A missing flag reads as false.
        controlsAddress.isReverseGeocoding = getAdresse().getChildWrapper("IsReverseGeocoding").getBoolean(false); // false if do not find attribute

        return controlsAddress;
    }

    private LocationModel getObjectLocation() {
        Double longitude = (Double) getLocation().getChildWrapper("Longitude").get();
        Double latitude = (Double) getLocation().getChildWrapper("Latitude").get();

        // Latitude and longitude are required together; altitude is optional.
        if (longitude == null || latitude == null) {
            return null;
        }

        LocationModel locationModel = new LocationModel();
        locationModel.latitude = (Double) getLocation().getChildWrapper("Latitude").get();
        locationModel.longitude = (Double) getLocation().getChildWrapper("Longitude").get();
        Object altitude = getLocation().getChildWrapper("Altitude").get();
        // Any Number altitude is truncated to int, so 35.7 becomes 35; an absent or non-numeric
        // altitude becomes null.
        locationModel.altitude = altitude instanceof Number ? ((Number) altitude).intValue() : null;

        return locationModel;
    }

    private ControlsFpsModel getObjectData() {
        ControlsFpsModel controlsFpsModel = new ControlsFpsModel();

        controlsFpsModel.controlState = getData().getChildWrapper("ControlState").getString();
        controlsFpsModel.fpsState = getData().getChildWrapper("FpsState").getString();
        // An empty or missing comment becomes null, so blank text is never stored as "".
        controlsFpsModel.comment = getData().getChildWrapper("Comment").getString("").isEmpty() ? null : getData().getChildWrapper("Comment").getString("");
        controlsFpsModel.reasonType = getData().getChildWrapper("ReasonType").getString();
        controlsFpsModel.plate = getData().getChildWrapper("Plate").getString();
        controlsFpsModel.plateCountry = getPlateCountry();
        // Both zone fields read LAST_ZONE_ID with -1 as the default, which maps to "-1" for the id
        // and null for the name when nothing is stored.
        controlsFpsModel.zoneId = getZoneId(Settings.GVs.LAST_ZONE_ID.value(-1));
        controlsFpsModel.zoneName = getZoneName(Settings.GVs.LAST_ZONE_ID.value(-1));
        controlsFpsModel.terminalId = Settings.Device.SERIAL.value();
        // The fine number comes from FPSModelProvider, not from this control's root.
        controlsFpsModel.fineLegalId = FPSModelProvider.getInstance().getFpsNumber();
        // HasForcedFps, HasValidTickets and HasZeroFineValues fall back to false, while
        // HasAppCrashed and HasAppBeKilled fall back to null, so an absent crash flag can be told
        // apart from false.
        controlsFpsModel.hasForcedFps = getData().getChildWrapper("HasForcedFps").getBoolean(false); // false if attribute do not exist
        controlsFpsModel.hasAppCrashed = getData().getChildWrapper("HasAppCrashed").getBoolean(null); // null if attribute do not exist
        controlsFpsModel.hasAppBeKilled = getData().getChildWrapper("HasAppBeKilled").getBoolean(null); // null if attribute do not exist
        controlsFpsModel.networkType = getData().getChildWrapper("NetworkType").getString();
        controlsFpsModel.hasValidTickets = getData().getChildWrapper("HasValidTickets").getBoolean(false);  // false if attribute do not exist
        controlsFpsModel.hasZeroFineValues = getData().getChildWrapper("HasZeroFineValues").getBoolean(false); // false if attribute do not exist
        controlsFpsModel.origin = getData().getChildWrapper("Origin").getString();

        return controlsFpsModel;
    }

    private String getPlateCountry() {
        // The value in PaysImmatriculation is looked up with CountryCode.getByCode and returned in
        // alpha-2 form; an empty or unrecognised value gives null.
        CountryCode countryCode = CountryCode.getByCode(FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString(""));
        return countryCode != null
            ? countryCode.getAlpha2()
            : null;
    }

    /**
     * Treats LAST_ZONE_ID as an index into the configured zone list. With 3 zones, 2 gives "2",
     * while 3 or -1 give "-1". Any exception also ends as "-1", for example a missing config, or a
     * null id that throws when unboxed in the comparison.
     */
    private String getZoneId(Integer lastZoneId) {
        try {
            int zoneListSize = FPSModelProvider.getInstance().getTickets().getConfigResult().getZones().size();

            if (lastZoneId < 0 || lastZoneId >= zoneListSize) {
                return "-1";
            } else {
                return String.valueOf(lastZoneId);
            }
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * Uses the same index check as getZoneId and returns that zone's name. Out-of-range ids and
     * any exception give null.
     */
    private String getZoneName(Integer lastZoneId) {
        try {
            List<TicketConfig.Zone> zoneList = FPSModelProvider.getInstance().getTickets().getConfigResult().getZones();
            int zoneListSize = zoneList.size();

            if (lastZoneId < 0 || lastZoneId >= zoneListSize) {
                return null;
            } else {
                return zoneList.get(lastZoneId).getName();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These accessors expose the root's dbRowId field and its Address, Location and Data
     * sub-models, the same ones that getObjectAddress, getObjectLocation and getObjectData read.
     */
    public FieldWrapper getDbRowId() {
        return root.getChildWrapper("dbRowId");
    }

    public ModelWrapper getAdresse() {
        return root.getModelWrapper("Address");
    }

    public ModelWrapper getLocation() {
        return root.getModelWrapper("Location");
    }

    public ModelWrapper getData() {
        return root.getModelWrapper("Data");
    }
}
