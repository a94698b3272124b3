/*
 * Sends the coordinates as the body of a POST to the location service's reverse-geocode endpoint
 * and maps the single-object response into a CityModel. URL and headers come from
 * GeocodingLocationBaseRequest; this class overrides only the body, the endpoint and the response
 * mapping. getCityModelFromGeocoding first checks for null and for the expected type, logging and
 * returning null on either. It then copies fields with nulls replaced by empty strings, and fills
 * the insee and departement codes either from the response or from StreetsDataSource.
 */
package com.solrelia.lsmobile.utils.address.network.location;

import android.content.Context;

import com.solrelia.countriesregions.Countries;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.utils.address.models.CityModel;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.models.location.ReverseGeocodingLocationRespModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocoding;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.lang.ref.WeakReference;

public class ReverseGeocodingLocation extends GeocodingLocationBaseRequest implements ReverseGeocoding {

    private final ReverseGeocodingSendModel mGeocodingSendModel;

    public ReverseGeocodingLocation(Context context, ReverseGeocodingSendModel geocodingSendModel) {
        super(context, "POST", "REVERSE GEOCODING", ReverseGeocodingLocationRespModel.class);
        this.mGeocodingSendModel = geocodingSendModel;
    }


    @Override
    public Object doInBackground(Object... objects) {
        try {
            // Unlike the base class, sends the stored send model as the request body; the varargs
            // are ignored.
            return sendRestRequest(mGeocodingSendModel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String getEndpoint() {
        return "reverse-geocode/v1/";
    }

    @Override
    public CityModel getCityModelFromGeocoding(Object address) {

        CityModel cityModel = new CityModel();

        if (address == null) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : Address is null");
            return null;
        }

        if (!(address instanceof ReverseGeocodingLocationRespModel)) {
            Logs.insertInfoLog("REVERSE GEOCODING ADRESS", "LSMOBILE", 2, "ReverseGeocodingTask in function getCityModelFromGeocoding : Address is not an instance of ReverseGeocodingRespModel");
            return null;
        }

        // Nothing below is wrapped in a try/catch, so an exception from StreetsDataSource or
        // Countries reaches the caller.
        ReverseGeocodingLocationRespModel reverseGeocodingRespModel = (ReverseGeocodingLocationRespModel) address;

        // city
        cityModel.city = reverseGeocodingRespModel.addressLocality == null ? "" : reverseGeocodingRespModel.addressLocality;
        // street
        cityModel.street = reverseGeocodingRespModel.streetAddress == null ? "" : reverseGeocodingRespModel.streetAddress;
        // postal code
        cityModel.postalCode = reverseGeocodingRespModel.postalCode == null ? "" : reverseGeocodingRespModel.postalCode;

        // addressLocalityIdentifier appelé insee code
         if (reverseGeocodingRespModel.addressLocalityIdentifier == null) {
             // When the response has no locality identifier, the insee and departement codes come
             // from a local lookup by city and postal code. A match also overwrites the postal
             // code, and no match leaves both codes unset.
             CityDataType city = StreetsDataSource.getCityInfos(cityModel.city, cityModel.postalCode);
             if (city != null) {
                cityModel.departementCode = city.code_dep;
                cityModel.inseeCode = city.code_insee;
                cityModel.postalCode = city.zipcode;
             }
        } else {
            // The locality identifier is used directly as the insee code, and the departement code
            // is derived from it; the country code below comes from the response's addressCountry.
            cityModel.inseeCode = reverseGeocodingRespModel.addressLocalityIdentifier;
            // departement code
            cityModel.departementCode = StreetsDataSource.getDepCodeFromInsee(cityModel.inseeCode);
        }
        // number
        cityModel.number = reverseGeocodingRespModel.streetAddressNumber == null ? "" : reverseGeocodingRespModel.streetAddressNumber;
        // country code
        cityModel.countryCode = Countries.getIso3CountryCode(reverseGeocodingRespModel.addressCountry);
        return cityModel;
    }

    @Override
    public WeakReference<Context> getMWeakRefContext() {
        return mWeakRefContext;
    }
}
