/*
 * Runs a ticket lookup for one plate off the main thread and turns the answer into Ticket objects.
 * doInBackground binds the GPS service and POSTs an MST-encoded map to the tickets URL; the map
 * describes the plate, the agent, the device and, when available, the location. It decodes the MST
 * reply into a list of maps and wraps it in a TicketResult. The static serviceConnection stores
 * the bound tracker in the static gpsTracker, shared by every instance. The URL, headers, request,
 * response code, reply and error gathered on the way are written to the HTTP log before the
 * service is unbound.
 */
package com.solrelia.lsmobile.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSOrganization;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class TicketChecker extends AsyncTask<String, Object, TicketChecker.TicketResult> {

    private static final String TICKETS_VERB = "gve/tickets";
    private static final String LOG_TITLE = "TICKETS SEARCH";

    /**
     * Selects the app-name header and whether the city id and organization name are added to the
     * request.
     */
    public enum TicketsContext {
        GVE,
        GVS
    }

    protected Context mContext;

    /**
     * Keys of the hard-coded ticket type table; a Ticket whose type is not among them gets OTHER.
     */
    private static List<String> ticketsTypesFnms = new ArrayList<String>(HardCodedEnums.enumTicketTypes.keySet());
    /**
     * Set by serviceConnection once a bind completes and never cleared by this class, so a later
     * run may use a tracker delivered to an earlier one.
     */
    private static GPSTracker gpsTracker;

    private String mUrl;
    private String mSentRequest;
    private String mReceivedResp;
    private String mError;
    private TicketsContext mTicketsContex;
    /**
     * Copy of the request properties, kept only for the log entry.
     */
    private HashMap<String, String> mHeader = new HashMap<>();
    /**
     * Stays 0 if the request fails before a response code is read.
     */
    protected int httpResponseCode = 0;
    /**
     * Holds the error body as text when the status is 300 or more; empty otherwise.
     */
    protected String httpBody = "";

    Gson gsonPretty;

    ///////////////////////////
    //// Service connector ////
    ///////////////////////////
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            gpsTracker = ((GPSTracker.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };


    public static class Ticket {

        @SuppressWarnings("unchecked")
        private static List<Integer> intValues(Object value) {
            List<Integer> ints = new ArrayList<Integer>();
            if (value instanceof Number) {
                ints.add(((Number) value).intValue());
            } else if (value instanceof List) {
                for (Object rawZone : ((List) value)) {
                    if (rawZone instanceof Number) {
                        ints.add(((Number) rawZone).intValue());
                    }
                }
            }
            return ints;
        }

        @SuppressWarnings("unchecked")
        private static List<String> stringValues(Object value) {
            List<String> strings = new ArrayList<String>();
            if (value instanceof String) {
                strings.add((String) value);
            } else if (value instanceof List) {
                for (Object st : ((List) value)) {
                    if (st instanceof String) {
                        strings.add((String) st);
                    }
                }
            }
            return strings;
        }

        public static class OrderByTime implements Comparator<Ticket> {
            @Override
            public int compare(Ticket a, Ticket b) {
                // Latest end time first: with end times 10 and 20, compare returns 1, so the
                // ticket ending at 10 sorts after the one ending at 20.
                return (a.endTime.getTime() < b.endTime.getTime() ? 1
                        : (a.endTime.getTime() > b.endTime.getTime() ? -1 : 0));
            }
        }

        private Date startTime;
        private Date endTime;
        private Double amount;
        private List<String> zoneNames;
        private List<Integer> zones;
        private String service;
        private String plate;
        private String userType;
        private Boolean rights;
        private BigDecimal rightState;
        private String ticketType;
        private String ticketTypeCode;

        @SuppressWarnings("unchecked")
        public Ticket(HashMap ticket) {
            Object amount = ticket.get("amount");

            this.service = (String) ticket.get("service");
            this.plate = (String) ticket.get("plate");
            this.startTime = new Date(((Number) ticket.get("startTime")).longValue());
            this.endTime = new Date(((Number) ticket.get("endTime")).longValue());
            // amount may arrive as a number or as a numeric string such as "2.5"; any other type
            // fails the String cast.
            this.amount = (amount instanceof Number ? ((Number) amount).doubleValue()
                    : Double.parseDouble((String) amount));
            this.zoneNames = stringValues(ticket.get("zoneNames"));
            this.zones = intValues(ticket.get("zone"));
            this.userType = (String) ticket.get("userType");
            this.rights = (Boolean) ticket.get("rights");
            // The decoder must hand this value over as a BigDecimal, else the cast throws.
            this.rightState = (BigDecimal) ticket.get("rightsState");
            // Every branch assigns ticketType, so it is never null after construction: an unknown,
            // empty or absent type becomes OTHER.
            if (ticket.containsKey("ticketType")) {
                if (!ticket.get("ticketType").toString().isEmpty()) {
                    final String fnmType = ticket.get("ticketType").toString();

                    // Accept this type only if the FNM dictionary list contains it
                    if (ticketsTypesFnms.contains(fnmType))
                        this.ticketType = ticket.get("ticketType").toString();
                    else
                        this.ticketType = "OTHER";
                }
                else {
                    this.ticketType = "OTHER";
                }
            }
            else {
                this.ticketType = "OTHER";
            }
            this.ticketTypeCode = (String) ticket.get("ticketTypeCode");
        }

        public Date getEndTime() {
            return endTime;
        }

        public Date getStartTime() {
            return startTime;
        }

        public List<String> getZoneNames() {
            return zoneNames;
        }

        public List<Integer> getZones() {
            return zones;
        }

        public String getUserType() { return userType; }

        public Boolean hasAmount() {
            // Treats -1 as no amount; any other value, including 0, counts.
            return (amount != -1d);
        }

        public Integer getAmount() {
            // Truncates: 2.75 gives 2.
            return amount.intValue();
        }

        public Double getAmountDbl() { return amount; }

        public boolean isValid() {
            Date now = new Date();
            // Both bounds are exclusive, so a ticket is not valid at exactly its start or end
            // instant.
            return now.after(startTime) && now.before(endTime);
        }

        public Boolean hasRights() {
            return (rights != null ? rights : false);
        }

        /**
         * Null when the map had no rightsState; otherwise truncated to an int.
         */
        public Integer getRightState() {
            return (rightState != null ? rightState.intValue() : null);
        }

        public String getService() {
            return service;
        }

        public String getPlate() {
            return plate;
        }

        public String getTicketType() { return ticketType; }

        public boolean hasTicketType() {
            return (ticketType != null);
        }

        public String getTicketTypeCode() {
            return ticketTypeCode;
        }
    }

    public static class TicketResult {

        private Exception exception = null;
        private List<Ticket> tickets = new ArrayList<Ticket>();


        @SuppressWarnings("unchecked")
        public TicketResult(Exception e) {
            this.exception = e;
        }

        @SuppressWarnings("unchecked")
        public TicketResult(List tickets) {
            for (Object ticket : tickets) {
                if (ticket instanceof HashMap)
                    this.tickets.add(new Ticket((HashMap) ticket));
                else
                    this.exception = new Exception("One of the returned tickets is not an HashMap");
            }
        }

        public Exception getException() {
            return exception;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        /**
         * False whenever an exception was stored, even if some tickets were parsed.
         */
        public boolean isValid() {
            return (this.exception == null);
        }
    }

    public TicketChecker(Context context, TicketsContext tContext) {
        mContext = context;
        mTicketsContex = tContext;
    }

    private byte[] generateAes256cbcKey() throws Exception {
        SecureRandom rand = new SecureRandom();
        byte[] salt = rand.generateSeed(8);
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        return md.digest(salt);
    }

    @Override
    protected TicketResult doInBackground(String... args) {
        // Created here for the log copies of request, reply and error.
        gsonPretty = new GsonBuilder().setPrettyPrinting().create();
        TicketResult tr;

        try {
            // The bind completes asynchronously; the location fields below are only added if a
            // tracker is already available.
            this.bindGpsService();

            mUrl = this.getUrl();
            URL url = new URL(this.mUrl);
            // The cast requires an https URL, and an empty URL from getUrl makes new URL throw;
            // either failure ends in an error result.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            // Method and output mode must be set before getOutputStream, which opens the
            // connection.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("app-name", this.getAppName(mTicketsContex));

            OutputStream out = urlConnection.getOutputStream();

            {
                // Create JSON objects
                HashMap<String, Object> jsonObj = new HashMap<>();

                jsonObj.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
                // Only GVS requests carry cityId and agentOrganizationName.
                if (mTicketsContex.equals(TicketChecker.TicketsContext.GVS))
                    jsonObj.put("cityId", Settings.GVs.SIRET_SOCIETE.value());
                jsonObj.put("sectors", getSectors());
                // Removes every non-word character, so "AB-123 CD" is sent as AB123CD; args[0]
                // must be present.
                jsonObj.put("plate", args[0].replaceAll("\\W+", ""));
                if (mTicketsContex.equals(TicketChecker.TicketsContext.GVS))
                    jsonObj.put("agentOrganizationName", getOrganizationName());
                jsonObj.put("agentId", GVeModelProvider.getInstance().getAgentVerbalisateur().getChildWrapper("Identifiant").getString());
                jsonObj.put("agentName", GVeModelProvider.getInstance().getAgentVerbalisateur().getChildWrapper("Nom").getString());
                jsonObj.put("deviceType", "PDA");
                jsonObj.put("deviceTerminalId", Settings.Device.SERIAL.value());
                jsonObj.put("deviceManufacturer", Settings.Device.BRAND.value());
                jsonObj.put("deviceModel", Settings.Device.MODEL.value());
                jsonObj.put("deviceSoftwareManufacturer", "Example Software Vendor");
                jsonObj.put("deviceSoftwareVersion", LSMobileApplication.getCurrentVersion());

                // Add GPS tag
                if (gpsTracker != null) {
                    jsonObj.put("locationLatitude", gpsTracker.getFormattedLatitude(6));
                    jsonObj.put("locationLongitude", gpsTracker.getFormattedLongitude(6));
                    jsonObj.put("locationAltitude", gpsTracker.getFormattedAltitude(6));
                }

                // Pretty JSON copy of the request, kept for the logs
                String body = gsonPretty.toJson(jsonObj);
                // The log shows this JSON form, while the bytes actually sent are the MST encoding
                // of the same map.
                mSentRequest = body;

                if (body != null) {
                    mHeader.put("Content-Type", "application/json");
                    mHeader.put("app-name", this.getAppName(mTicketsContex));
                }

                // Send query, MST encoded
                MSTEncoder encoder = new MSTEncoder();
                byte[] encoded = encoder.encodeRootObject(jsonObj);
                out.write(encoded);
                out.flush();
            }

            this.httpResponseCode = urlConnection.getResponseCode();

            // Any status below 300 is read as success; 300 and above go through the error stream.
            if (this.httpResponseCode < 300) {
                InputStream in = urlConnection.getInputStream();
                byte[] data = ByteStreams.toByteArray(in);
                in.close();
                urlConnection.disconnect();
                MSTDecoder decoder = new MSTDecoder();
                // The reply must decode to a list of ticket maps; any other shape becomes an
                // exception and thus an error result.
                Object jsonRes = decoder.decodeObject(data, false, true, new HashMap());
                mReceivedResp = gsonPretty.toJson(jsonRes);

                // Parse results
                if (jsonRes instanceof List) {
                    tr = new TicketResult((List) jsonRes);
                } else {
                    throw new Exception("Tickets result is not an array");
                }
            }
            else {
                InputStream in = urlConnection.getErrorStream();
                byte[] data = ByteStreams.toByteArray(in);
                in.close();
                urlConnection.disconnect();

                // The error body is treated as UTF-8 text and kept in httpBody.
                String resString = new String(data, "UTF-8");
                mReceivedResp = gsonPretty.toJson(resString);
                this.httpBody = resString;
                // An error status yields a valid but empty result, so callers must check
                // httpResponseCode or httpBody to tell it apart from no tickets found.
                tr = new TicketResult(new ArrayList()); // Empty result
            }
        } catch (Exception e) {
            // Every failure, from URL building to decoding, ends here as a TicketResult carrying
            // the exception.
            e.printStackTrace();
            tr = new TicketResult(e);
            mError = gsonPretty.toJson(e.getMessage());
        }
        // Logging and unbinding run after both the success and the failure paths; fields not
        // reached stay null in the log.
        this.logsAndMessage();
        this.unbindGpsService();
        return tr;
    }

    private void logsAndMessage()
    {
        Logs.insertHttpRequestLog(LOG_TITLE, "POST", "LSMOBILE", Log.VERBOSE, mUrl, mHeader, mSentRequest, this.httpResponseCode, mReceivedResp, mError);
    }

    private String getUrl()
    {
        // Uses the configured tickets URL if set, else the services URL plus gve/tickets; returns
        // an empty string when neither exists.
        String url = "";
        if (Settings.GVe.SERVICES_TICKETS_URL.value() != null)
            url = Settings.GVe.SERVICES_TICKETS_URL.value();
        else {
            String servicesUrl = HttpUtils.getServicesUrl();
            if (servicesUrl == null)
                return url;

            url = HttpUtils.addVerbUrl(servicesUrl, TICKETS_VERB);
        }
        return url;
    }

    /**
     * Maps the context to the app-name header value; a null or unmatched context gives null.
     */
    private String getAppName(TicketsContext tContext) {
        if (tContext == null)
            return null;
        if (tContext.equals(TicketsContext.GVE))
            return "security.lsmobile.gve";
        if (tContext.equals(TicketsContext.GVS))
            return "security.lsmobile.gvs";
        return null;
    }

    private List<String> getSectors()
    {
        List<String> sectors = new ArrayList<>();
        // One-element list holding the last zone id as text; without a stored zone it is "-1".
        sectors.add(String.valueOf(Settings.GVs.LAST_ZONE_ID.value(Integer.valueOf(-1))));
        return sectors;
    }

    private String getOrganizationName()
    {
        FPSOrganization organization = Settings.GVs.ORGANIZATION.value();
        // Null when no organization is stored, in which case a null agentOrganizationName is put
        // into the request map.
        if (organization == null)
            return null;
        return organization.name;
    }

    private void bindGpsService()
    {
        Intent mServiceIntent = new Intent(mContext, GPSTracker.class);
        // BIND_AUTO_CREATE starts the service if needed; the shared static connection receives the
        // binder.
        mContext.bindService(mServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindGpsService()
    {
        // Unbinds the shared connection that was bound at the start of the same run.
        mContext.unbindService(serviceConnection);
    }
}
