/*
 * Defines the FPS offence address model, which Simple XML serializes and the form's string
 * validators check, field by field.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha15;
import com.solrelia.lsmobile.apps.gve.validators.Alpha2;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha4;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.Alpha5;
import com.solrelia.lsmobile.apps.gve.validators.DepartementType;
import com.solrelia.lsmobile.apps.gve.validators.EnumBisTer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Fixes the order in which these child elements are written to XML.
 */
@Order(elements = {
    "Numero",
    "BisTer",
    "NatureVoie",
    "LibelleVoie",
    "Commune",
    "Arrondissement",
    "Departement",
    "CodePostal",
    "CodeInsee",
    "Pays"
})
public class FPSAdresseEmplacementType extends Model {

    @StringValidation(parser= Alpha4.class, required=false)
    @Element(required=false)
    String Numero;

    @StringValidation(parser= EnumBisTer.class, required=false)
    @Element(required=false)
    String BisTer;

    @StringValidation(parser= Alpha25.class, required=false)
    @Element(required=false)
    String NatureVoie;

    // Several fields are optional in XML, with @Element required=false, yet marked required for
    // form validation, so a document without them can still be read.
    @StringValidation(parser=Alpha40.class, required=true)
    @Element(required=false)
    String LibelleVoie;

    @StringValidation(parser=Alpha40.class, required=true)
    @Element(required=false)
    String Commune;

    @StringValidation(parser=Alpha2.class, required=false)
    @Element(required=false)
    String Arrondissement;

    @StringValidation(parser= DepartementType.class, required = true)
    @Element(required = false)
    String Departement;

    @StringValidation(parser= Alpha15.class, required=false)
    @Element(required=false)
    String CodePostal;

    @StringValidation(parser=Alpha5.class, required=true)
    @Element(required=false)
    String CodeInsee;

    // Each new address starts with FRA as its country.
    @StringValidation(parser=Alpha3.class, required=true)
    @Element(required=false)
    String Pays = "FRA";

    // Has no @Element annotation, so it is validated but neither written to nor read from XML.
    @StringValidation
    String idCommune;

    @StringValidation(required=false)
    @Element(required=false)
    String StreetCode;

    // Keeps the street name read-only until Commune holds text: a null or empty commune locks it,
    // and any non-empty value unlocks it.
    @Override
    public void coherence() {
        String commune = this.Commune;
        final boolean communeHasValue = commune != null && !commune.isEmpty();
        this.getProperties("LibelleVoie").setIsReadOnly(!communeHasValue);
    }
}
