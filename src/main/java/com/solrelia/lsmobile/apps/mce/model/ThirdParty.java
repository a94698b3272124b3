/*
 * Person involved in the form, whose coherence pass keeps the serialised city in step with one of
 * two editing fields, chosen by country. cityLink and cityText carry no Element annotation, so
 * they are never written to XML; only city is. Each pass either seeds the active editing field
 * from city or copies that field back into city. Country also decides which of departement,
 * cityLink and cityText are enabled, and the birthdate is capped at the current time.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.lsmobile.apps.common.models.Address;
import com.solrelia.lsmobile.apps.gve.validators.EnumCivilite;

import java.util.Date;

import org.simpleframework.xml.Element;

public class ThirdParty extends Model {

    @Element(name = "nom", required = false)
    @StringValidation(required=true)
    private String surname;

    @Element(name = "nom_marital", required = false)
    @StringValidation
    private String maidenName;
    
    @Element(name = "prenom", required = false)
    @StringValidation(required=false)
    private String firstName;

    @Element(name = "ne_le", required = false)
    @StringValidation(parser = DateVal.class)
    private String birthdate;

    @Element(name = "type", required = false)
    @StringValidation(required=true)
    private String type;

    @Element(name = "role", required = false)
    @StringValidation(required=true)
    private String role;

    @Element(name = "civilite", required = false)
    @StringValidation(parser = EnumCivilite.class, required = true)
    private String civility;

    /**
     * Defaults to FRA, so a new third party starts on the cityLink path.
     */
    @Element(name = "pays", required = false)
    @StringValidation
    private String country = "FRA";

    @Element(name = "telephone_fixe", required = false)
    @StringValidation
    private String homePhone;

    @Element(name = "telephone_mobile", required = false)
    @StringValidation
    private String mobilePhone;

    @Element(name = "email", required = false)
    @StringValidation
    private String email;

    @Element(name = "adresse", required = false)
    @ModelValidation
    private Address address;

    @Element(name = "ville", required = false)
    @StringValidation
    private String city;

    @StringValidation(required=false)
    String cityLink;

    @StringValidation(required=false)
    String cityText;

    @Element(name = "departement", required = false)
    @StringValidation
    private String departement;

    @Override
    public void coherence() {
        super.coherence();
        
        boolean france = "FRA".equals(this.country);
        boolean displayCountry = this.country != null;

        if(france) {
            // Seeding happens only while cityLink is null and city has text, for example after
            // loading city "X" from XML. On later passes cityLink is no longer null, so the else
            // branch copies it into city. An empty city with no cityLink becomes null.
            if(this.cityLink == null && this.city != null && !this.city.isEmpty()) {
                this.cityLink = this.city;
            } else {
                this.city = this.cityLink;
            }
        } else {
            if(this.cityText == null && this.city != null && !this.city.isEmpty()) {
                this.cityText = this.city;
            } else {
                this.city = this.cityText;
            }
        }
        getProperties("departement").setIsEnabled(france);
        getProperties("cityLink").setIsEnabled(france);
        // A null country leaves cityText enabled, since it is not France, but read-only.
        getProperties("cityText").setIsReadOnly(!displayCountry);
        getProperties("cityText").setIsEnabled(!france);

        Date date = new Date();
        DateVal birthdate = (DateVal) getProperties("birthdate").getValidator();
        birthdate.setMax(date);
    }
}
