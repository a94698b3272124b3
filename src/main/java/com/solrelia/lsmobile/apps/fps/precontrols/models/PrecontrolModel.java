/*
 * Holds one precontrol as received from the service: vehicle, location, fine values, rights and
 * comments, with nested Vehicle and Location types. Two checks decide whether the data is
 * complete: isFineValuesValid covers the fine amounts and dates, and Location.isLocationValid
 * covers the address.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.models;

import androidx.annotation.NonNull;

import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFineValuesResponse;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSTicketsFineValues;

import java.util.List;

public class PrecontrolModel {

    @NonNull public String id;
    public String agentId;
    @NonNull public Vehicle vehicle;
    @NonNull public String providerName;
    @NonNull public Location location;
    @NonNull public String origin;
    public String date;
    @NonNull public FPSFineValuesResponse fineValues;
    public List<FPSTicketsFineValues> rights;
    public String comments;
    public String zoneId;

    /**
     * Fine values are valid when there is a positive fine price and a non-empty validity datetime,
     * and the reduced pair is either wholly absent or wholly present.
     */
    public boolean isFineValuesValid() {
        if (fineValues == null) {
            return false;
        }
        boolean atLeastOneReducedValueIsNotNull = false;
        boolean isReducedValuesValid = false;

        // A reduced value counts as present only if its datetime is non-empty or its price is
        // above zero, so a zero reduced price counts as absent. For example, a reducedFinePrice of
        // 10 with an empty reducedDatetime makes the method return false.
        if ( (fineValues.reducedDatetime != null && !fineValues.reducedDatetime.isEmpty()) ||
                (fineValues.reducedFinePrice != null && fineValues.reducedFinePrice > 0) ) {
            atLeastOneReducedValueIsNotNull = true;
            if ( (fineValues.reducedDatetime != null && !fineValues.reducedDatetime.isEmpty()) &&
                    (fineValues.reducedFinePrice != null && fineValues.reducedFinePrice > 0) ) {
                isReducedValuesValid = true;
            }
        }

        if (atLeastOneReducedValueIsNotNull && !isReducedValuesValid) {
            return false;
        }

        return ( (fineValues.finePrice != null && fineValues.finePrice > 0) &&
                (fineValues.validityDatetime != null && !fineValues.validityDatetime.isEmpty()) );
    }

    public class Vehicle {
        @NonNull public String make;
        @NonNull public String model;

        public String registration;

        @NonNull public String country;
    }

    public class Location {

        @NonNull public String city;
        @NonNull public String country;
        public String postalCode;
        public String inseeCode;
        public String number;
        public String label;
        public String latitude;
        public String longitude;
        public String elevation;

        /**
         * Only city and postal code are required; number, label and coordinates may be null.
         */
        public boolean isLocationValid() {
            if (city == null || city.isEmpty() || postalCode == null || postalCode.isEmpty()) {
                return false;
            }
            return true;
        }
    }
}
