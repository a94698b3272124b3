// Stand-in for the app's services host (a server that cannot be had): versioning, parking tickets, parking fines (SFPS),
// activity, reverse geocoding, RIFs and mailer; its licence registration always refuses.
package com.solrelia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.solrelia.mste.MSTDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's services host, written from the app's callers: every path of the stand-in server that is not
 * the repository's, the messenger's or the file proxy's (the city's services under any city name). Answers are worked
 * out from the request, the data under data/services and what it has stored: fines, controls, precontrol and RIF
 * statuses. Unknown paths get 404.
 * <ul>
 * <li>versioning: a package is up to date unless packages/&lt;package&gt;-&lt;version&gt;.zip stands with another
 * version, which downloadVersion serves; ServerTime is this machine's time.</li>
 * <li>gve/tickets (MSTE): zones, thresholds and force-FPS reasons, and the paid tickets of a plate (parking.json).</li>
 * <li>fps: fines stored (each given a fineId; 422 code 1003 for a fine number already stored) and searched; a fine is
 * priced from its zone's price less the rights paid; pictures of a stored fine are kept.</li>
 * <li>activity: controls stored and searched; precontrols (precontrols.json) listed until validated or cancelled
 * (204 when none is left), with their images; their status is stored.</li>
 * <li>reverse geocoding: the nearest address of addresses.json. RIFs (rifs.json) listed until their status is
 * changed, with their images.</li>
 * <li>mail/sendMail: the mail is kept. security/registration (device keys, licence rights): always refused.</li>
 * </ul>
 * In the data, a key ending in "Minutes" stands for the date that many minutes from the moment asked, under the name
 * without the suffix (tickets that run now, a recent RIF). What is sent that a run should show (fines, fine pictures,
 * controls, statuses, mails) is written to the out folder, one file per item.
 */
public final class Services extends Dispatcher {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter READ_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");

    private final File data;
    private final File out;
    private final JsonObject parking;
    private final JsonArray addresses;
    private final JsonArray precontrols;
    private final JsonArray rifs;
    /** The fines stored, by fine number (fineLegalId). */
    private final Map<String, JsonObject> fines = new LinkedHashMap<>();
    private final List<JsonObject> controls = new ArrayList<>();
    /** The status given to a precontrol ("precontrol:" + id) or a RIF ("rif:" + id). */
    private final Map<String, String> statuses = new HashMap<>();
    private int written;

    public Services(File dataDir, File outDir) {
        data = new File(dataDir, "services");
        out = outDir;
        out.mkdirs();
        try {
            parking = read("parking.json").getAsJsonObject();
            addresses = read("addresses.json").getAsJsonArray();
            precontrols = read("precontrols.json").getAsJsonArray();
            rifs = read("rifs.json").getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/[^/]+/(?=activity/|security/|addresses/)", "/city/");
        try {
            if (path.startsWith("/city/security/registration/")) {
                return json(403, message("no licence right for this device"));
            } else if (path.startsWith("/fps/fine-picture/v1/")) {
                return picture(path.substring("/fps/fine-picture/v1/".length()), body(request));
            } else if (path.startsWith("/city/activity/precontrols/v1/")) {
                return precontrol(path.substring("/city/activity/precontrols/v1/".length()), body(request));
            }
            switch (path) {
                case "/versioning/checkup":
                    return checkup(body(request));
                case "/versioning/downloadVersion":
                    File zip = new File(data, "packages/" + url.queryParameter("app") + "-" + url.queryParameter("version") + ".zip");
                    return zip.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(zip.toPath()))) : StandInServer.status(404);
                case "/gve/tickets/config":
                    JsonObject config = parking.deepCopy();
                    config.remove("tickets");
                    config.getAsJsonArray("zones").forEach(zone -> zone.getAsJsonObject().remove("finePrice"));
                    return StandInServer.mste(GSON.fromJson(config, Object.class));
                case "/gve/tickets":
                    return StandInServer.mste(tickets(request));
                case "/fps/fines-search/v1":
                    return json(200, searchFines(body(request)));
                case "/fps/fine-values/v1":
                    return price(body(request));
                case "/fps/fines/v1":
                    return storeFine(body(request));
                case "/city/activity/":
                    storeControl(body(request));
                    return StandInServer.status(201);
                case "/city/activity/mobile-app/gvs-control":
                    for (JsonElement control : body(request).getAsJsonArray("activities")) {
                        storeControl(control.getAsJsonObject());
                    }
                    return StandInServer.status(201);
                case "/city/activity/activities":
                case "/city/activity/search":
                    return json(200, searchControls(body(request)));
                case "/city/security/location/reverse-geocode/v1/":
                    JsonObject position = body(request);
                    JsonObject address = nearest(position.get("latitude").getAsDouble(), position.get("longitude").getAsDouble()).deepCopy();
                    address.remove("latitude");
                    address.remove("longitude");
                    return json(200, address);
                case "/city/addresses/reverse":
                    return json(200, feature(nearest(Double.parseDouble(url.queryParameter("lat")), Double.parseDouble(url.queryParameter("lon")))));
                case "/thirdparty/rifs":
                    JsonObject list = new JsonObject();
                    list.add("rifsList", pending(rifs, "idrifp", "rif:", "6", "7"));
                    return json(200, list);
                case "/thirdparty/images":
                    return rifImages(body(request));
                case "/thirdparty/changeStatus":
                    JsonObject change = body(request);
                    return setStatus(rifs, "idrifp", "rif:", change.get("idrifp"), change.get("statusCode"), change);
                case "/mail/sendMail":
                    write("mail.json", body(request));
                    return json(200, message(""));
                default:
                    return StandInServer.status(404);
            }
        } catch (Exception e) {
            return json(400, message(String.valueOf(e)));
        }
    }

    /** Each package asked: up to date unless another version stands in packages/; the time asked for: this machine's. */
    private MockResponse checkup(JsonObject asked) {
        JsonObject answer = new JsonObject();
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : asked.getAsJsonObject("versions").entrySet()) {
            if (entry.getKey().equals("ServerTime")) {
                answer.addProperty("serverTime", System.currentTimeMillis());
                continue;
            }
            String latest = null;
            File[] files = new File(data, "packages").listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.startsWith(entry.getKey() + "-") && name.endsWith(".zip")) {
                    latest = name.substring(entry.getKey().length() + 1, name.length() - ".zip".length());
                }
            }
            JsonObject state = new JsonObject();
            state.addProperty("isUpToDate", latest == null || latest.equals(text(entry.getValue().getAsJsonObject(), "version")));
            state.addProperty("latestVersion", latest);
            result.add(entry.getKey(), state);
        }
        answer.addProperty("success", true);
        answer.add("result", result);
        return json(200, answer);
    }

    /** The paid tickets of the plate asked (MSTE), times from now. */
    private List<Object> tickets(RecordedRequest request) throws Exception {
        Map<?, ?> asked = (Map<?, ?>) new MSTDecoder().decodeObject(request.getBody().clone().readByteArray(), false, true, new HashMap<>());
        String plate = String.valueOf(asked.get("plate")).replaceAll("\\W+", "");
        List<Object> found = new ArrayList<>();
        for (JsonElement ticket : parking.getAsJsonArray("tickets")) {
            if (plate.equalsIgnoreCase(text(ticket.getAsJsonObject(), "plate").replaceAll("\\W+", ""))) {
                found.add(GSON.fromJson(dated(ticket, true), Object.class));
            }
        }
        return found;
    }

    /** The stored fines that match every criterion given (agent, city, number, plate, type, zone, statement periods). */
    private JsonObject searchFines(JsonObject query) {
        int max = query.has("maxRecords") && query.get("maxRecords").getAsInt() > 0 ? query.get("maxRecords").getAsInt() : Integer.MAX_VALUE;
        JsonArray matches = new JsonArray();
        for (JsonObject fine : fines.values()) {
            boolean inPeriods = true;
            if (query.has("periods")) {
                for (JsonElement period : query.getAsJsonArray("periods")) {
                    Instant statement = instant(text(fine, "statementDatetime"));
                    inPeriods &= statement != null && !statement.isBefore(instant(text(period.getAsJsonObject(), "startDatetime")))
                            && !statement.isAfter(instant(text(period.getAsJsonObject(), "endDatetime")));
                }
            }
            if (matches.size() < max && inPeriods && same(query, fine, "fineLegalId") && same(query, fine, "agent", "agentId")
                    && same(query, fine, "cityId") && same(query, fine, "licensePlate", "plate") && same(query, fine, "type")
                    && same(query, fine, "zoneId")) {
                matches.add(fine);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("matches", matches);
        return answer;
    }

    /** The fine's price: its zone's price less the rights paid (tickets, kept as its significant rights), payable for three months from the statement. */
    private MockResponse price(JsonObject fine) {
        JsonObject zone = null;
        for (JsonElement z : parking.getAsJsonArray("zones")) {
            if (z.getAsJsonObject().get("fpsProviderId").getAsString().equals(text(fine, "zoneId"))) {
                zone = z.getAsJsonObject();
            }
        }
        if (zone == null) {
            return json(422, errors("1004"));
        }
        int paid = 0;
        if (fine.has("tickets")) {
            for (JsonElement ticket : fine.getAsJsonArray("tickets")) {
                paid += ticket.getAsJsonObject().get("rightPrice").getAsInt();
            }
        }
        String statement = text(fine, "statementDatetime");
        JsonObject answer = new JsonObject();
        answer.addProperty("finePrice", Math.max(0, zone.get("finePrice").getAsInt() - paid));
        if (fine.has("tickets")) {
            answer.add("significantRights", fine.getAsJsonArray("tickets"));
        }
        answer.addProperty("statementDatetime", statement);
        answer.addProperty("validityDatetime", DATE.format(ZonedDateTime.ofInstant(statement == null ? Instant.now() : instant(statement),
                ZoneId.systemDefault()).plusMonths(3)));
        return json(200, answer);
    }

    /** Stores the fine under a new fineId; a fine number already stored is refused (422, 1003). */
    private MockResponse storeFine(JsonObject fine) throws IOException {
        String number = text(fine, "fineLegalId");
        if (number == null) {
            return json(422, errors("1002"));
        } else if (fines.containsKey(number)) {
            return json(422, errors("1003"));
        }
        fine.addProperty("fineId", "F-" + (fines.size() + 1));
        fines.put(number, fine);
        write("fps-" + number + ".json", fine);
        return json(201, fine);
    }

    /** Keeps the picture (its bytes) of a stored fine. */
    private MockResponse picture(String fineId, JsonObject photo) throws IOException {
        for (JsonObject fine : fines.values()) {
            if (fineId.equals(text(fine, "fineId"))) {
                JsonArray blob = photo.getAsJsonArray("blob");
                byte[] bytes = new byte[blob.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = blob.get(i).getAsByte();
                }
                String type = text(photo, "mime_type");
                write("fps-" + text(fine, "fineLegalId") + "-" + text(photo, "type") + "." + (type == null ? "bin" : type.replaceFirst(".*/", "")), bytes);
                return json(201, message(""));
            }
        }
        return json(404, message("no fine " + fineId));
    }

    private void storeControl(JsonObject control) throws IOException {
        control.addProperty("id", String.valueOf(controls.size() + 1));
        controls.add(control);
        write("control-" + control.get("id").getAsString() + ".json", control);
    }

    /** The stored controls of the context, agent, dates and FPS state asked. */
    private JsonObject searchControls(JsonObject query) {
        JsonArray matches = new JsonArray();
        for (JsonObject control : controls) {
            Instant date = instant(text(control, "date"));
            String from = text(query, "dateFrom");
            String to = text(query, "dateTo");
            if (same(query, control, "context") && same(query, control, "agentId") && same(query, control, "data", "fpsState")
                    && (from == null || date != null && !date.isBefore(instant(from))) && (to == null || date != null && !date.isAfter(instant(to)))) {
                matches.add(control);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("matchesCount", matches.size());
        answer.add("matches", matches);
        return answer;
    }

    /** The agent's precontrols not yet validated or cancelled (204: none), a precontrol's images, or a precontrol's new status. */
    private MockResponse precontrol(String endpoint, JsonObject asked) throws IOException {
        if (endpoint.equals("status")) {
            return setStatus(precontrols, "id", "precontrol:", asked.get("id"), asked.get("status"), asked);
        } else if (endpoint.equals("images")) {
            JsonObject precontrol = find(precontrols, "id", text(asked, "id"));
            if (precontrol == null) {
                return json(404, message("no precontrol " + text(asked, "id")));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", text(precontrol, "id"));
            answer.add("images", dated(precontrol.get("images"), false));
            return json(200, answer);
        }
        JsonObject answer = new JsonObject();
        JsonArray pending = pending(precontrols, "id", "precontrol:", "VALIDATED", "CANCELLED");
        if (pending.size() == 0) {
            return new MockResponse().setResponseCode(204);
        }
        answer.add("precontrols", pending);
        answer.addProperty("counter", pending.size());
        return json(200, answer);
    }

    private MockResponse rifImages(JsonObject asked) {
        JsonObject rif = find(rifs, "idrifp", text(asked, "rifId"));
        if (rif == null) {
            return json(404, message("no RIF " + text(asked, "rifId")));
        }
        JsonObject images = rif.deepCopy();
        images.remove("rif");
        JsonObject answer = new JsonObject();
        answer.add("rif", images);
        return json(200, answer);
    }

    /** The items of the data (without their images) whose status is none of these. */
    private JsonArray pending(JsonArray items, String idKey, String kind, String... done) {
        JsonArray pending = new JsonArray();
        for (JsonElement item : items) {
            String status = statuses.get(kind + text(item.getAsJsonObject(), idKey));
            if (status == null || !Arrays.asList(done).contains(status)) {
                JsonObject copy = dated(item, false).getAsJsonObject();
                copy.remove("images");
                pending.add(copy);
            }
        }
        return pending;
    }

    /** Stores the status of a precontrol or RIF of the data. */
    private MockResponse setStatus(JsonArray items, String idKey, String kind, JsonElement id, JsonElement status, JsonObject sent) throws IOException {
        if (id == null || status == null || find(items, idKey, id.getAsString()) == null) {
            return json(404, message("no such item"));
        }
        statuses.put(kind + id.getAsString(), status.getAsString());
        write(kind.replace(":", "-") + id.getAsString() + "-status.json", sent);
        return json(200, new JsonObject());
    }

    /** The address of the data nearest to this position, and the same as a GeoJSON feature. */
    private JsonObject nearest(double latitude, double longitude) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement address : addresses) {
            double distance = distance(address.getAsJsonObject(), latitude, longitude);
            if (distance < best) {
                best = distance;
                nearest = address.getAsJsonObject();
            }
        }
        return nearest;
    }

    /** How far an address of addresses.json stands from this position (squared, in degrees of latitude). */
    public static double distance(JsonObject address, double latitude, double longitude) {
        double dLat = address.get("latitude").getAsDouble() - latitude;
        double dLon = (address.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLon * dLon;
    }

    private static JsonArray feature(JsonObject address) {
        JsonObject properties = new JsonObject();
        properties.addProperty("label", text(address, "streetAddressNumber") + " " + text(address, "streetAddress") + " "
                + text(address, "postalCode") + " " + text(address, "addressLocality"));
        properties.addProperty("housenumber", text(address, "streetAddressNumber"));
        properties.addProperty("street", text(address, "streetAddress"));
        properties.addProperty("postcode", text(address, "postalCode"));
        properties.addProperty("citycode", text(address, "addressLocalityIdentifier"));
        properties.addProperty("city", text(address, "addressLocality"));
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        JsonArray coordinates = new JsonArray();
        coordinates.add(address.get("longitude"));
        coordinates.add(address.get("latitude"));
        geometry.add("coordinates", coordinates);
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", geometry);
        feature.add("properties", properties);
        JsonArray features = new JsonArray();
        features.add(feature);
        return features;
    }

    /** A copy where each "&lt;name&gt;Minutes" key became &lt;name&gt;: that many minutes from now, in epoch milliseconds or as text. */
    private static JsonElement dated(JsonElement item, boolean epoch) {
        if (item.isJsonArray()) {
            JsonArray copy = new JsonArray();
            item.getAsJsonArray().forEach(e -> copy.add(dated(e, epoch)));
            return copy;
        } else if (!item.isJsonObject()) {
            return item;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject().entrySet()) {
            if (entry.getKey().endsWith("Minutes")) {
                ZonedDateTime at = ZonedDateTime.now().plusMinutes(entry.getValue().getAsLong());
                String name = entry.getKey().substring(0, entry.getKey().length() - "Minutes".length());
                if (epoch) {
                    copy.addProperty(name, at.toInstant().toEpochMilli());
                } else {
                    copy.addProperty(name, DATE.format(at));
                }
            } else {
                copy.add(entry.getKey(), dated(entry.getValue(), epoch));
            }
        }
        return copy;
    }

    private static JsonObject find(JsonArray items, String idKey, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the query leaves this field out, or the item holds the same value. */
    private static boolean same(JsonObject query, JsonObject item, String... field) {
        String wanted = text(query, field);
        return wanted == null || wanted.equals(text(item, field));
    }

    /** The text at this path of nested objects, or null. */
    private static String text(JsonObject object, String... path) {
        JsonElement e = object;
        for (String key : path) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        }
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A date as the app writes them (with or without its offset, then the machine's), or null. */
    private static Instant instant(String date) {
        if (date == null) {
            return null;
        }
        TemporalAccessor parsed = READ_DATE.parseBest(date, OffsetDateTime::from, LocalDateTime::from);
        return parsed instanceof OffsetDateTime ? ((OffsetDateTime) parsed).toInstant()
                : ((LocalDateTime) parsed).atZone(ZoneId.systemDefault()).toInstant();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    /** The request's JSON body (an empty object when it has none). */
    private static JsonObject body(RecordedRequest request) {
        String body = request.getBody().clone().readUtf8();
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private void write(String name, JsonElement item) throws IOException {
        write(name, new GsonBuilder().setPrettyPrinting().create().toJson(item).getBytes(StandardCharsets.UTF_8));
    }

    /** One file of the out folder a item, numbered in the order received. */
    private void write(String name, byte[] content) throws IOException {
        Files.write(new File(out, String.format("services-%03d-%s", ++written, name)).toPath(), content);
    }

    private static JsonObject errors(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer;
    }

    private static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", message.isEmpty());
        answer.addProperty("message", message);
        return answer;
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
