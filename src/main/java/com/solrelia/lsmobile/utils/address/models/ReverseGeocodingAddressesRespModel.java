/*
 * One GeoJSON feature from reverse geocoding: the matched address properties and a geometry.
 */
package com.solrelia.lsmobile.utils.address.models;

public class ReverseGeocodingAddressesRespModel {
    // GeoJson
    public String type;
    public Properties properties;
    public Geometry geometry;

    public static class Geometry {
        public String type;
        /**
         * GeoJSON orders a position's coordinates as longitude first, then latitude.
         */
        public Float[] coordinates;
    }

    public static class Properties {
        public String label;
        public Float score;
        public String id;
        public String type;
        public String name;
        public String postcode;
        public String citycode;
        public String city;
        public Float x;
        public Float y;
        public String housenumber;
        public String street;
        public Float importance;
        public String context;
        /**
         * A primitive int, so an absent distance reads as 0, unlike the boxed Float fields, which
         * stay null.
         */
        public int distance;
    }
}
