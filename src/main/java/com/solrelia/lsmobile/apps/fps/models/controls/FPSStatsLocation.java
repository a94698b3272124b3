/*
 * Holds the optional position of a control. The wrapper number types let an unknown coordinate,
 * uncertainty or altitude stay null.
 */
package com.solrelia.lsmobile.apps.fps.models.controls;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class FPSStatsLocation extends Model {

    @Element(required = false)
    @StringValidation(required = false)
    Integer Incertitude;

    @Element(required = false)
    @StringValidation(required = false)
    Double Latitude;

    @Element(required = false)
    @StringValidation(required = false)
    Double Longitude;

    @Element(required = false)
    @StringValidation(required = false)
    Integer Altitude;

}
