/*
 * Geocoding response: the coordinate strings lagitude and longitude, source, country and an
 * Address.
 */
package com.solrelia.lsmobile.utils.address.models;

import com.solrelia.lsmobile.apps.common.models.Address;

public class GeocodingRespModel {
    public class AdressModel {
        public String addressLocality;
        public String streetAddress;
    }

    public String lagitude;
    public String longitude;
    public String source;
    public String addressCountry;
    public Address address;
}
