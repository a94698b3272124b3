/*
 * Nested data shape for a record with model and protocol version strings and a payload holding an
 * id, a matricule, a MIF block and an image list. The MIF block groups a completion flag, type,
 * vehicle, offense date, natinf code with extra info, comment and location. Every nested class is
 * a non-static inner class.
 */
package com.solrelia.lsmobile.apps.common.models;

import java.util.List;

public class RIF {

    public String modelVersion;
    public String protocolVersion;
    public RIFData object;

    public class RIFData {
        public Integer idrifp;
        public String matricule;
        public MIF mif;
        public List<Object> images;

        public class MIF {
            public Boolean     completed;
            public String      type;
            public Vehicle     vehicle;
            /**
             * The offense date is held as a plain string; no parsing or format check happens here.
             */
            public String      offenseDate;
            public Natinf      natinf;
            public String      comment;
            public Location    location;

            public class Vehicle {
                public String type;
                public String country;
                public String registration;
                public String model;
            }

            public class Location {
                public String country;
                public String inseeCode;
                public String postalCode;
                public String number;
                public String pkpr;
                public String city;
                public String department;
                public String label;
            }

            public class Natinf {
                public Integer code;
                public String addInfo;
            }
        }
    }
}
