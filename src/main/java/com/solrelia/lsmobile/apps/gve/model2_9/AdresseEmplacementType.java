/*
 * Describes an address location for Simple XML, which writes the elements in the @Order sequence
 * and accepts any of them missing on read. The longform StringValidation annotations carry the
 * input rules: Commune, Departement, CodeInsee and Pays are required, Pays starts as FRA, and
 * idCommune exists only in the model. coherence() keeps LibelleVoie read-only until Commune has
 * text.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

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

@Order(elements={"Numero", "BisTer", "NatureVoie", "LibelleVoie", "Commune", "Arrondissement", "Departement",
        "CodePostal", "CodeInsee", "Pays"})
public class AdresseEmplacementType extends Model
{
    @Element(required = false)
    @StringValidation(parser = Alpha4.class, required = false)
    String Numero;

    @Element(required = false)
    @StringValidation(parser = EnumBisTer.class, required = false)
    String BisTer;

    @Element(required = false)
    @StringValidation(parser = Alpha25.class, required = false)
    String NatureVoie;

    @Element(required = false, name = "LibelleVoie")
    @StringValidation(parser = Alpha40.class, required = false)
    String LibelleVoie;

    // Commune is optional to the XML reader but required to validation, so a missing Commune
    // element still parses and is left to the StringValidation rule.
    @Element(required = false, name = "Commune")
    @StringValidation(parser = Alpha40.class, required = true)
    String Commune;

    @Element(required = false, name = "Arrondissement")
    @StringValidation(parser = Alpha2.class, required = false)
    String Arrondissement;

    @Element(required = false, name = "Departement")
    @StringValidation(parser = DepartementType.class, required = true)
    String Departement;

    @Element(required = false)
    @StringValidation(parser = Alpha15.class, required = false)
    String CodePostal;

    @Element(required = false)
    @StringValidation(parser = Alpha5.class, required = true)
    String CodeInsee;

    // The initializer gives every new instance FRA, and a document without a Pays element leaves
    // that value in place.
    @Element(required = false)
    @StringValidation(parser= Alpha3.class,required = true)
    String Pays = "FRA";

    @StringValidation
    String idCommune; // Not mapped with XML



    @Override
    public void coherence()
    {

        // Null and the empty string both count as no Commune; for example, Commune = "" leaves
        // LibelleVoie read-only.
        Boolean isCommuneTrue = Commune != null && !Commune.isEmpty();
        getProperties("LibelleVoie").setIsReadOnly(!isCommuneTrue);
    }
}
