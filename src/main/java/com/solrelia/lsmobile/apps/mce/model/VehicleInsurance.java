/*
 * Optional insurance section of a vehicle: policy number, company, an expiry date parsed by
 * DateVal with no upper bound set here, and a sticker flag.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;

import org.simpleframework.xml.Element;

public class VehicleInsurance extends Model {

    @Element(name = "numero_police", required = false)
    @StringValidation
    private String policyNumber;

    @Element(name = "echeance", required = false)
    @StringValidation(parser = DateVal.class)
    private String expirationDate;

    @Element(name = "compagnie", required = false)
    @StringValidation
    private String company;

    /**
     * Starts true, so a new section reports the sticker present until it is cleared.
     */
    @Element(name = "vignette", required = false)
    @BooleanValidation
    private Boolean stickerIsPresent = true;
}
