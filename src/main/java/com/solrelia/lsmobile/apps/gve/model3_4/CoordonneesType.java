/*
 * Holds optional location data as strings: a site name, GPS latitude and longitude, a UTM
 * reference, an altitude and a free complement, each checked by its own parser. Nothing here is
 * required by default. EmplacementType's coherence pass enables the GPS or UTM fields, and
 * requires some of them, according to the selected page, and never touches SiteGeographique or
 * Complement.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.Latitude;
import com.solrelia.lsmobile.apps.gve.validators.Longitude;
import com.solrelia.lsmobile.apps.gve.validators.Num4;
import com.solrelia.lsmobile.apps.gve.validators.UtmRef;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"SiteGeographique","GPSLatitude","GPSLongitude","UTM","Altitude","Complement"})
public class CoordonneesType extends Model {

    @StringValidation(required=false, parser= Alpha40.class)
    @Element(name="SiteGeographique", required=false)
    String SiteGeographique;

    @StringValidation(required=false, parser= Latitude.class)
    @Element(name="GPSLatitude", required=false)
    String GPSLatitude;

    @StringValidation(required=false, parser= Longitude.class)
    @Element(name="GPSLongitude", required=false)
    String GPSLongitude;

    @StringValidation(required=false, parser= UtmRef.class)
    @Element(name="UTM", required=false)
    String UTM;

    // EmplacementType enables Altitude in both GPS and UTM modes but never makes it required.
    @StringValidation(required=false, parser= Num4.class)
    @Element(name="Altitude", required=false)
    String Altitude;

    @StringValidation(required=false, parser= Alpha50.class)
    @Element(name="Complement", required=false)
    String Complement;
}
