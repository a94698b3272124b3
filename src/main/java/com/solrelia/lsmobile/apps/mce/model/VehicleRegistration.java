/*
 * Registration section of a vehicle, with two free strings and two date strings parsed by DateVal;
 * with no coherence override, neither date gets an upper bound from this class.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;

import org.simpleframework.xml.Element;

public class VehicleRegistration extends Model {

    @Element(name = "numero_carte_grise", required = false)
    @StringValidation
    private String registrationNumber;

    @Element(name = "date_mec", required = false)
    @StringValidation(parser = DateVal.class)
    private String mecDate;

    @Element(name = "organisme", required = false)
    @StringValidation
    private String organism;

    @Element(name = "date_delivree", required = false)
    @StringValidation(parser = DateVal.class)
    private String deliveryDate;
}
