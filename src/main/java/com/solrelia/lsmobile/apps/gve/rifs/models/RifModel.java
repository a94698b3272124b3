/*
 * Data holder for a RIF, made of plain public fields and inner value classes for NatInf, vehicle
 * and location.
 */
package com.solrelia.lsmobile.apps.gve.rifs.models;

/**
 * Model d'un RIF (fait infractionnel).
 */
public class RifModel {

    /**
     * Held as a String, so no date parsing or format check happens here.
     */
    public String offenseDate;

    public Location location;

    public Vehicle vehicle;

    public Boolean isVideoVerbalization;

    public Natinf natinf;

    public String comments;


    /**
     * Inner, non-static classes, so their instances need an enclosing RifModel.
     */
    public class Natinf {

        public Integer code;

        public String addInfo;
    }

    public class Vehicle {

        public String registration;

        public String country;

        public String make;

        public String model;

        public String type;
    }

    public class Location {

        public String country;

        public String city;

        public String id;

        public String  inseeCode;

        public String  postalCode;

        public String  pkpr;

        public String  number;

        public String  label;

        /**
         * Elevation and coordinates are Strings, so callers must parse them before any numeric
         * use.
         */
        public String elevation;

        public String latitude;
        public String longitude;

    }


}
