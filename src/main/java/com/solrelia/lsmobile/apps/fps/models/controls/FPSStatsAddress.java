/*
 * Holds the optional postal address of a control. The four parts are free strings, and a flag
 * records whether the address was obtained by reverse geocoding.
 */
package com.solrelia.lsmobile.apps.fps.models.controls;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class FPSStatsAddress extends Model {

    @Element(required = false)
    @StringValidation(required = false)
    String PostalCode;

    @Element(required = false)
    @StringValidation(required = false)
    String Locality;

    @Element(required = false)
    @StringValidation(required = false)
    String StreetName;

    @Element(required = false)
    @StringValidation(required = false)
    String StreetNumber;

    /**
     * Primitive, so it reads as false whenever it is not set.
     */
    @Element(required = false)
    @BooleanValidation(required = false)
    boolean IsReverseGeocoding;
}
