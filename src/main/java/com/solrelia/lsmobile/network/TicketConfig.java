/*
 * Fetches the tickets configuration for a plate on a background thread and turns the decoded reply
 * into a TicketConfigResult, which holds zones, colour thresholds, provider options and forced-FPS
 * reasons. doInBackground builds the URL with getUrl, posts an MSTEncoder-encoded body holding the
 * services UUID and the cleaned plate, decodes the reply with MSTDecoder and wraps it; any
 * exception becomes a result whose isValid is false. The fields mUrl, mHeader, mSentRequest,
 * httpResponseCode, mReceivedResp and mError are filled along the way and read by logsAndMessage,
 * which runs after every call whatever the outcome. Building a TicketConfigResult from a map also
 * stores the forced-FPS reasons in Settings.
 */
package com.solrelia.lsmobile.network;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.models.ForceFpsModel;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpUtils;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEncoder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class TicketConfig extends AsyncTask<String, Object, TicketConfig.TicketConfigResult> {

    private static final String LOG_TITLE = "TICKETS CONFIG";

    private static final String TICKETS_VERB = "gve/tickets";
    private static final String TICKETS_CONFIG_ENDPOINT = "config";

    /**
     * Built when the class is first loaded, so LSMobileApplication.getContext() must already
     * return a context at that point; Color.parseColor is applied to both literal colours.
     */
    public static Zone allZones = new Zone("#000000", LSMobileApplication.getContext().getString(R.string.parking_all_zones));
    public static Zone selectZone = new Zone("#D3D3D3", LSMobileApplication.getContext().getString(R.string.no_zone));
    Gson gsonPretty;
    protected Context mContext;
    protected int httpResponseCode = 0;
    private String mUrl, mSentRequest, mReceivedResp, mError;
    /**
     * Headers as recorded for the request log only; they are filled after the body map is
     * serialized, so a failure before that leaves the map empty in the log.
     */
    private HashMap<String, String> mHeader = new HashMap<String, String>();
    private TicketsContext mTicketsContex;

    /**
     * The context picks the app-name header sent with the request.
     */
    public TicketConfig(TicketsContext context) {
        mTicketsContex = context;
    }

    /**
     * Expects params[0] to be the plate; a missing or null plate throws inside the try and comes
     * back as an exception result. The returned result is never null: every path either wraps the
     * decoded map or the caught exception.
     */
    @Override
    protected TicketConfigResult doInBackground(String... params) //  1st argument plate (String)
    {
        TicketConfigResult result = null;
        gsonPretty = new GsonBuilder().setPrettyPrinting().create();
        HttpsURLConnection conn = null;

        try {
            // An empty URL from getUrl makes new URL throw MalformedURLException, which lands in
            // the catch.
            mUrl = getUrl();
            conn = (HttpsURLConnection) new URL(mUrl).openConnection();

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("app-name", getAppName(mTicketsContex));
            OutputStream out = conn.getOutputStream();

            HashMap<String, Object> js = new HashMap<String, Object>();
            js.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
            // \\W+ strips every run of characters other than letters, digits and underscore, so
            // "AB-123 CD" becomes "AB123CD".
            js.put("plate", params[0].replaceAll("\\W+", ""));

            byte[] input = new MSTEncoder().encodeRootObject(js);

            // The pretty JSON copy of the map exists only for the log; the bytes actually written
            // are the MSTEncoder output above.
            if ((mSentRequest = gsonPretty.toJson(js)) != null){
                mHeader.put("Content-Type", "application/json");
                mHeader.put("app-name", getAppName(mTicketsContex));
            }

            out.write(input);
            out.flush();
            out.close();
            httpResponseCode = conn.getResponseCode();

            // Codes below 300 read the body from getInputStream; the others read getErrorStream,
            // because getInputStream throws for error statuses.
            if (httpResponseCode < 300) {
                InputStream in = conn.getInputStream();
                byte[] output = ByteStreams.toByteArray(in);
                in.close();

                Object res = new MSTDecoder().decodeObject(output, false, true, new HashMap<>());
                mReceivedResp = gsonPretty.toJson(res);

                // A top-level value that is not a map is turned into an exception result through
                // the catch, with mReceivedResp already set.
                if (res instanceof HashMap)
                    result = new TicketConfigResult((HashMap) res);
                else
                    throw new Exception("Tickets config result is not an HashMap");
            }
            else {

                // The error body is decoded the same way and fed to TicketConfigResult; if it
                // lacks the zones, thresholds or providersInfos lists, the constructor's loops
                // throw NullPointerException and the catch returns an exception result instead.
                InputStream in = conn.getErrorStream();
                byte[] output = ByteStreams.toByteArray(in);
                in.close();

                Object res = new MSTDecoder().decodeObject(output, false, true, new HashMap<>());

                result = new TicketConfigResult((HashMap) res);
                mReceivedResp = gsonPretty.toJson(result);

                if (httpResponseCode < 300)
                    return result;
            }
        }
        catch (Exception e) {
            Log.i("JAVAIO INTERRUPTION", "TICKETCONFIG");
           e.printStackTrace();
            // mReceivedResp keeps whatever was set before the failure, so the log can show both a
            // response and an error.
            result = new TicketConfigResult(e);
            mError = gsonPretty.toJson(e.getMessage());
        }
        finally {
            // Runs on success and on exceptions alike, so the connection is released before
            // logging.
            if (conn != null)
                conn.disconnect();
        }

        // Logging happens once per call, after the connection is closed, on success and failure
        // alike.
        logsAndMessage();
        return result;
    }

    private void logsAndMessage() {
        Logs.insertHttpRequestLog(LOG_TITLE
                , "POST"
                , "LSMOBILE"
                , 2
                , mUrl
                , mHeader
                , mSentRequest
                , httpResponseCode
                , mReceivedResp
                , mError);
    }

    /**
     * A configured tickets URL takes precedence; otherwise TICKETS_VERB is joined to the main
     * services URL with HttpUtils.addVerbUrl. TICKETS_CONFIG_ENDPOINT is joined last in both
     * cases. Returns an empty string when neither URL is set.
     */
    private String getUrl() {
        String servicesUrl = null;

        if (Settings.GVe.SERVICES_TICKETS_URL.value() != null)
            servicesUrl = Settings.GVe.SERVICES_TICKETS_URL.value();
        else {
            String mainServicesUrl = HttpUtils.getServicesUrl();
            if (mainServicesUrl == null)
                return "";

            servicesUrl = HttpUtils.addVerbUrl(mainServicesUrl, TICKETS_VERB);
        }

        return HttpUtils.addVerbUrl(servicesUrl, TICKETS_CONFIG_ENDPOINT);
    }

    /**
     * Returns null for a null context; each enum constant maps to its own app-name header value.
     */
    private String getAppName(TicketsContext context) {
        if (context == null)
            return null;

        String appName = null;
        if (context.equals(TicketsContext.GVE))
            appName = "security.lsmobile.gve";
        else if (context.equals(TicketsContext.GVS))
            appName = "security.lsmobile.gvs";

        return appName;
    }

    /**
     * A named zone whose colour is kept both as the original string and as the int from
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, so a
     * bad colour aborts construction.
     */
    public static class Zone {
        private int color;
        private String colorString;
        private String name;
        private String fpsProviderId = "";

        public Zone(String color, String name) {
            this.colorString = color;
            this.color = Color.parseColor(color);
            this.name = name;
        }

        public Zone(String color, String name, String fpsProviderId) {
            this.colorString = color;
            this.color = Color.parseColor(color);
            this.name = name;
            this.fpsProviderId = fpsProviderId;
        }

        // for HashMap from MSTDecoder
        public Zone(HashMap zone) {
            this.colorString = (String) zone.get("color");
            this.color = Color.parseColor((String)zone.get("color"));
            this.name = (String) zone.get("name");

            // fpsProviderId stays "" when the key is absent; toString also accepts a decoded value
            // that is not a String, such as a number.
            if (zone.get("fpsProviderId") != null)
                this.fpsProviderId = zone.get("fpsProviderId").toString();
        }

        public int getColor() {
            return color;
        }

        public String getColorString() {
            return colorString;
        }

        public String getName() {
            return name;
        }

        public String getFpsProviderId() {
            return fpsProviderId;
        }
    }

    /**
     * One colour band: getColorForDelta picks the first threshold whose value is at least the
     * delta.
     */
    public static class Threshold {
        private int color;
        private Integer threshold;

        // for HashMap from MSTDecoder
        public Threshold(HashMap threshold) {
            this.color = Color.parseColor((String) threshold.get("color"));
            // The cast requires the decoded number to be a BigDecimal, otherwise
            // ClassCastException is thrown; intValue drops any fraction, so 15.7 becomes 15.
            this.threshold = ((BigDecimal)threshold.get("threshold")).intValue();
        }

        public int getColor() {
            return color;
        }

        public Integer getThreshold() {
            return threshold;
        }
    }

    public static class ProvidersInfos {
        private HashMap<String, Object> options = new HashMap<String, Object>();

        // for HashMap from MSTDecoder
        public ProvidersInfos(HashMap providersInfos) {
            // Replaces the empty default map with the decoded options map, which is null if the
            // key is absent.
            this.options = (HashMap)providersInfos.get("options");
        }

        public HashMap getOptions() {
            return options;
        }
    }

    public static class TicketConfigResult {
        private Exception exception = null;
        private List<Zone> zones = new ArrayList<Zone>();
        private List<Threshold> thresholds = new ArrayList<Threshold>();
        private List<ProvidersInfos> providersInfos = new ArrayList<ProvidersInfos>();

        // for MSTDecoder
        public TicketConfigResult(HashMap results) {
            List<Object> zonesDataList = (List<Object>) results.get("zones");
            List<Object> thresholdsDataList = (List<Object>) results.get("thresholds");
            List<Object> providersInfosDataList = (List<Object>) results.get("providersInfos");
            List<HashMap<String, Object>> configForceFps = (List<HashMap<String, Object>>) results.get("forceFps");
            ForceFpsModel obj = getForceFpsObject(configForceFps);

            // Writes shared Settings before the lists are read, so even a result whose loops later
            // throw has already replaced the stored reasons, with null when forceFps is absent.
            Settings.GVs.FORCE_FPS_REASONS.setValue(obj);

            // A non-map entry is skipped and recorded as the exception, making isValid false; the
            // loops keep going and a later bad entry overwrites an earlier one.
            for (Object zone : zonesDataList) {
                if (zone instanceof HashMap)
                    this.zones.add(new Zone((HashMap) zone));
                else
                    this.exception = new Exception("One of the returned zone is not an HashMap");
            }

            for (Object threshold : thresholdsDataList) {
                if (threshold instanceof HashMap)
                    this.thresholds.add(new Threshold((HashMap) threshold));
                else
                    this.exception = new Exception("One of the returned threshold is not an HashMap");
            }

            for (Object providersInfo : providersInfosDataList) {
                if (providersInfo instanceof HashMap)
                    this.providersInfos.add(new ProvidersInfos((HashMap) providersInfo));
                else
                    this.exception = new Exception("One of the returned providersInfo is not an HashMap");
            }
        }

        public TicketConfigResult(Exception exception) {
            this.exception = exception;
        }

        public List<Zone> getZones() {
            return zones;
        }

        public List<Threshold> getThresholds() {
            return thresholds;
        }

        public List<ProvidersInfos> getProvidersInfos() {
            return providersInfos;
        }

        public boolean isValid() {
            return exception == null;
        }

        /**
         * Scans thresholds in the order received and returns the colour of the first with delta <=
         * threshold. With [10 → A, 30 → B], delta 20 gives B's colour and delta 40 gives null, so
         * callers must handle null; an unsorted list can return a wider band first.
         */
        public Integer getColorForDelta(Integer delta) {
            for (Threshold thr : this.thresholds) {
                if (delta <= thr.getThreshold())
                    return thr.getColor();
            }

            return null;
        }

        /**
         * Fixed values, not read from the server reply.
         */
        public Boolean isFullPlateRequired() {
            return true;
        }

        public Integer getPlateMinLength() {
            return 2;
        }

        /**
         * Returns null for a missing list; otherwise one item per map, copying key, label and
         * zones through casts that check nothing beyond the cast itself.
         */
        private ForceFpsModel getForceFpsObject(List<HashMap<String, Object>> configForceFps) {

            if (configForceFps == null)
                return null;

            ForceFpsModel config = new ForceFpsModel();
            config.forceFps = new ArrayList<ForceFpsModel.ForceFpsItemModel>();

            for (HashMap<String, Object> h : configForceFps) {
                ForceFpsModel.ForceFpsItemModel item = new ForceFpsModel.ForceFpsItemModel();
                item.key = (String) h.get("key");
                item.label = (String) h.get("label");
                item.zones = (List<String>)(h.get("zones"));
                config.forceFps.add(item);
            }

            return config;
        }
    }

    public enum TicketsContext {
        GVE,
        GVS
    }
}
