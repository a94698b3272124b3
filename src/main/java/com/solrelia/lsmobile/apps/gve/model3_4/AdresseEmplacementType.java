/*
 * Holds a location address that is read and written as XML, with elements in the sequence given by
 * @Order. Each field's @StringValidation sets how the form checks its text, and its @Element sets
 * how it maps to XML. coherence makes LibelleVoie read-only until Commune holds text.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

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
public class AdresseEmplacementType extends Model {

    @StringValidation(required=false, parser=Alpha4.class)
    @Element(name="Numero",  required=false)
    String Numero;

    @StringValidation(required=false, parser=EnumBisTer.class)
    @Element(name="BisTer",  required=false)
    String BisTer;

    @StringValidation(required=false, parser=Alpha25.class)
    @Element(name="NatureVoie",  required=false)
    String NatureVoie;

    @StringValidation(required=false, parser=Alpha40.class)
    @Element(name="LibelleVoie",  required=false)
    String LibelleVoie;

    // Commune, Departement, CodeInsee and Pays are required for form validation but optional in
    // XML. Reading a document that lacks them still succeeds, and the gap only shows when the form
    // is validated.
    @StringValidation(required=true, parser=Alpha40.class)
    @Element(name="Commune",  required=false)
    String Commune;

    @StringValidation(required=false, parser=Alpha2.class)
    @Element(name="Arrondissement",  required=false)
    String Arrondissement;

    @StringValidation(required=true, parser=DepartementType.class)
    @Element(name="Departement",  required=false)
    String Departement;

    @StringValidation(required=false, parser=Alpha15.class)
    @Element(name="CodePostal",  required=false)
    String CodePostal;

    @StringValidation(required=true, parser=Alpha5.class)
    @Element(name="CodeInsee",  required=false)
    String CodeInsee;

    // A new instance starts with "FRA", and reading XML that contains Pays replaces it.
    @StringValidation(required=true, parser=Alpha3.class)
    @Element(name="Pays",  required=false)
    String Pays = "FRA";

    // idCommune has no @Element, so it is never written to or read from XML. It only takes part in
    // form validation, with the annotation's default settings.
    @StringValidation()
    String idCommune;

    @Override
    public void coherence() {
        // A null Commune and an empty one both count as no commune. For example, Commune "" leaves
        // LibelleVoie read-only.
        boolean communeIsValid = Commune != null && !Commune.isEmpty();

        getProperties("LibelleVoie").setIsReadOnly(!communeIsValid);
    }

}
