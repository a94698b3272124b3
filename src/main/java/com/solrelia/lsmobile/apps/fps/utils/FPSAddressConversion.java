/*
 * Builds a one-line postal address from an address model.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSAddress;

import java.util.ArrayList;
import java.util.List;

public class FPSAddressConversion {

    /**
     * Parts are joined with single spaces in this order: street number, bis, type, name, postal
     * code, locality. Null or empty parts are skipped without leaving double spaces, so number 3,
     * no bis, type Avenue and name Main give "3 Avenue Main". If every part is empty, the result
     * is an empty string.
     */
    public static String getAddress(FPSAddress addr) {
        List<String> addressList = new ArrayList<>();
        addressList.add(addr.streetNumber);
        addressList.add(addr.streetNumberBis);
        addressList.add(addr.streetType);
        addressList.add(addr.streetName);
        addressList.add(addr.postalCode);
        addressList.add(addr.addressLocality);
        String address = "";
        int length = addressList.size();
        int i = 0;
        while (i < length) {
            if(addressList.get(i) != null && !addressList.get(i).equals("")) {
                // No separator is added before the first non-empty part.
                if (!address.isEmpty()) {
                    address += " ";
                }
                address += addressList.get(i);
            }
            i++;
        }
        return address;
    }
}
