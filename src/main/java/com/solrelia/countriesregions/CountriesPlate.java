/*
 * Maps 28 three-letter ISO 3166 country codes to the short codes used on vehicle plates.
 * getPlateCode looks a plate code up by country, and getCountryCodeISO_3166 goes the other way by
 * scanning the same table.
 */
package com.solrelia.countriesregions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountriesPlate {

    public static final Map<String, String> COUNTRIES_PLATE = new HashMap<String, String>();
    static {
        COUNTRIES_PLATE.put("DEU", "D");
        COUNTRIES_PLATE.put("AUT", "A");
        COUNTRIES_PLATE.put("BEL", "B");
        COUNTRIES_PLATE.put("BGR", "BG");
        COUNTRIES_PLATE.put("CYP", "CY");
        COUNTRIES_PLATE.put("HRV", "HR");
        COUNTRIES_PLATE.put("DNK", "DK");
        COUNTRIES_PLATE.put("ESP", "E");
        COUNTRIES_PLATE.put("EST", "EST");
        COUNTRIES_PLATE.put("FIN", "FIN");
        COUNTRIES_PLATE.put("FRA", "F");
        COUNTRIES_PLATE.put("GRC", "GR");
        COUNTRIES_PLATE.put("HUN", "H");
        COUNTRIES_PLATE.put("IRL", "IRL");
        COUNTRIES_PLATE.put("ITA", "I");
        COUNTRIES_PLATE.put("LTU", "LT");
        COUNTRIES_PLATE.put("LVA", "LV");
        COUNTRIES_PLATE.put("LUX", "L");
        COUNTRIES_PLATE.put("MLT", "M");
        COUNTRIES_PLATE.put("NLD", "NL");
        COUNTRIES_PLATE.put("POL", "PL");
        COUNTRIES_PLATE.put("PRT", "P");
        COUNTRIES_PLATE.put("CZE", "CZ");
        COUNTRIES_PLATE.put("ROU", "RO");
        COUNTRIES_PLATE.put("GBR", "GB");
        COUNTRIES_PLATE.put("SVK", "SK");
        COUNTRIES_PLATE.put("SVN", "SLO");
        COUNTRIES_PLATE.put("SWE", "S");
    }

    /**
     * Returns null for a country that is not in the table.
     */
    public static String getPlateCode(String countryCodeISO_3166) {
        return COUNTRIES_PLATE.get(countryCodeISO_3166);
    }

    public static String getCountryCodeISO_3166(String plateCode) {

        // Both lists come from the same unchanged HashMap, so they iterate in the same order, and
        // index i pairs each key with its own value.
        List<String> keys = new ArrayList<String>(COUNTRIES_PLATE.keySet());
        List<String> values = new ArrayList<String>(COUNTRIES_PLATE.values());
        int size = COUNTRIES_PLATE.size();
        for (int i=0; i<size; i++) {
            // Plate codes are unique, so at most one entry matches; for example "SLO" returns
            // "SVN".
            if (values.get(i).equals(plateCode)) {
                return keys.get(i);
            }
        }

        // Unknown or null plate codes give an empty string here, not null as in getPlateCode.
        return "";
    }
}
