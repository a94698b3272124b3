/*
 * Builds a GET reverse-geocoding request from a latitude/longitude pair and turns the array-shaped
 * response into a CityModel. The constructor stores the send model, which getEndpoint later reads
 * for the query string and doInBackground passes as the request argument. Once the request
 * completes, a caller passes its result to getCityModelFromGeocoding. That method runs three guard
 * checks in order, each logging and returning null on failure, then extracts fields from the first
 * array element. The country code is always France's ISO3 code, whatever the coordinates.
 */
package com.solrelia.lsmobile.utils.address.network.addresses;

import android.content.Context;

import com.solrelia.countriesregions.Countries;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.utils.address.models.CityModel;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingAddressesRespModel;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocoding;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.lang.ref.WeakReference;

public class ReverseGeocodingAddresses extends GeocodingBaseRequest implements ReverseGeocoding {

    /**
     * Coordinates to reverse-geocode; it must be non-null before doInBackground or getEndpoint
     * runs, since both dereference it.
     */
    private ReverseGeocodingSendModel mGeocodingSendModel;

    public ReverseGeocodingAddresses(Context context, ReverseGeocodingSendModel geocodingSendModel) {
        // The response type is an array class, which is why getCityModelFromGeocoding expects a
        // ReverseGeocodingAddressesRespModel[] rather than a single model.
        super(context, "GET","REVERSE GEOCODING", ReverseGeocodingAddressesRespModel[].class);
        this.mGeocodingSendModel = geocodingSendModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object... objects) {
        // Ignores the varargs passed in and always hands the stored send model to the parent
        // instead.
        return super.doInBackground(this.mGeocodingSendModel);
    }


    @Override
    protected String getEndpoint() {
        // Coordinates are concatenated without encoding, e.g. latitude 48.85 and longitude 2.35
        // give "reverse?lat=48.85&lon=2.35".
        return "reverse?lat=" + this.mGeocodingSendModel.latitude + "&lon=" + this.mGeocodingSendModel.longitude;
    }

    @Override
    public CityModel getCityModelFromGeocoding(Object address) {

        if (!isValidAddressObject(address)) {
            return null;
        }

        // The cast cannot fail here because isValidAddressObject has already checked the runtime
        // type.
        ReverseGeocodingAddressesRespModel[] reverseGeocodingRespModel = (ReverseGeocodingAddressesRespModel[]) address;

        if (isAddressArrayEmpty(reverseGeocodingRespModel)) {
            return null;
        }

        // Only the first result is used; any further elements in the array are ignored.
        if (isPropertiesNotFound(reverseGeocodingRespModel[0])) {
            return null;
        }

        return extractCityModel(reverseGeocodingRespModel[0]);
    }


    /**
     * Null fields in the response become empty strings rather than nulls. Any exception raised
     * while reading properties or querying StreetsDataSource is logged and turned into a null
     * return, so the caller never gets a half-filled model.
     */
    private CityModel extractCityModel(ReverseGeocodingAddressesRespModel reverseGeocodingRespModel) {

        CityModel cityModel = new CityModel();

        try {
            // city
            cityModel.city = reverseGeocodingRespModel.properties.city == null ? "" : reverseGeocodingRespModel.properties.city;
            // street
            cityModel.street = reverseGeocodingRespModel.properties.street == null ? "" : reverseGeocodingRespModel.properties.street;
            // postal code
            cityModel.postalCode = reverseGeocodingRespModel.properties.postcode == null ? "" : reverseGeocodingRespModel.properties.postcode;

            // insee code
            if (reverseGeocodingRespModel.properties.city == null) {
                // With no city in the response, cityModel.city is the empty string at this point.
                // A non-null match supplies the departement and insee codes and replaces the
                // postal code; with no match those codes stay unset.
                CityDataType city = StreetsDataSource.getCityInfos(cityModel.city, cityModel.postalCode);
                if (city != null) {
                    cityModel.departementCode = city.code_dep;
                    cityModel.inseeCode = city.code_insee;
                    cityModel.postalCode = city.zipcode;
                }
            } else {
                // Otherwise the response's citycode is taken as the insee code, and the
                // departement code is derived from it.
                cityModel.inseeCode = reverseGeocodingRespModel.properties.citycode;
                // departement code
                cityModel.departementCode = StreetsDataSource.getDepCodeFromInsee(cityModel.inseeCode);
            }
            // number
            cityModel.number = reverseGeocodingRespModel.properties.housenumber == null ? "" : reverseGeocodingRespModel.properties.housenumber;
            // country code
            cityModel.countryCode = Countries.getIso3CountryCode("France");
            return cityModel;
        } catch (Exception e) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask error when extracting address info from response : " + e.getMessage());
            return null;
        }
    }

    private boolean isValidAddressObject(Object address) {
        if (address == null) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : Address is null");
            return false;
        }

        if (!(address instanceof ReverseGeocodingAddressesRespModel[])) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : Address is not an array instance of ReverseGeocodingRespModel");
            return false;
        }

        return true;
    }

    private boolean isAddressArrayEmpty(ReverseGeocodingAddressesRespModel[] reverseGeocodingRespModel) {
        if (reverseGeocodingRespModel.length == 0) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : Address is empty");
            return true;
        }
        return false;
    }

    private boolean isPropertiesNotFound(ReverseGeocodingAddressesRespModel reverseGeocodingRespModel) {
        // A null first element is treated the same as missing properties.
        if (reverseGeocodingRespModel == null || reverseGeocodingRespModel.properties == null) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : address properties is not found");
            return true;
        }

        return false;
    }

    @Override
    public WeakReference<Context> getMWeakRefContext() {
        return mWeakRefContext;
    }
}
