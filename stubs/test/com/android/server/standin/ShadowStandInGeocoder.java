// Stand-in for a device service: the platform's geocoding service behind android.location.Geocoder, Robolectric shadow
package com.android.server.standin;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelia.standin.Services;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's geocoding service (declared in robolectric.properties): a position is turned into the
 * nearest addresses of those the servers' stand-in ships (stubs/server/data/services/addresses.json), nearest first as
 * the services' reverse geocoding finds them, each with its street, number, locality, postal code and position.
 */
@Implements(Geocoder.class)
public class ShadowStandInGeocoder {
    private static final String ADDRESSES = "stubs/server/data/services/addresses.json";

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        List<JsonObject> known = new ArrayList<>();
        for (JsonElement address : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ADDRESSES)), StandardCharsets.UTF_8)).getAsJsonArray()) {
            known.add(address.getAsJsonObject());
        }
        known.sort(Comparator.comparingDouble(address -> Services.distance(address, latitude, longitude)));
        List<Address> found = new ArrayList<>();
        for (JsonObject entry : known.subList(0, Math.min(maxResults, known.size()))) {
            Address address = new Address(Locale.getDefault());
            address.setThoroughfare(entry.get("streetAddress").getAsString());
            address.setSubThoroughfare(entry.get("streetAddressNumber").getAsString());
            address.setLocality(entry.get("addressLocality").getAsString());
            address.setPostalCode(entry.get("postalCode").getAsString());
            address.setLatitude(entry.get("latitude").getAsDouble());
            address.setLongitude(entry.get("longitude").getAsDouble());
            found.add(address);
        }
        return found;
    }
}
