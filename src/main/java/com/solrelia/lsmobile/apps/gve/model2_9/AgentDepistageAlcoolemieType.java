/*
 * Describes the agent used as ReferenceOPJ in AlcoolemieTypeInfraction, for Simple XML, which
 * writes elements in the @Order sequence and accepts any of them missing on read. Validation rules
 * live only in the annotations: Nom and Fonction are required, and Fonction starts as OPJ with no
 * parser of its own.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha11;
import com.solrelia.lsmobile.apps.gve.validators.Alpha30;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeCorpsAppartenance;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"Identifiant", "Nom", "Prenom", "Grade", "Service", "ServiceSaisieSouche", "CorpsAppartenance",
        "Fonction"})
public class AgentDepistageAlcoolemieType extends Model
{
    @Element(required = false)
    @StringValidation(parser = Alpha10.class, required = false)
    String Identifiant;

    // Nom is required for validation but optional in XML, so an absent Nom element still parses.
    @StringValidation(parser = Alpha50.class, required = true)
    @Element(required = false, name = "Nom")
    String Nom;

    @StringValidation(parser = Alpha50.class, required = false)
    @Element(required = false, name = "Prenom")
    String Prenom;

    @StringValidation(parser = Alpha30.class, required = false)
    @Element(required = false)
    String Grade;

    @StringValidation(parser = Alpha11.class, required = false)
    @Element(required = false)
    String Service;

    @StringValidation(parser = Alpha10.class, required = false)
    @Element(required = false, name = "ServiceSaisieSouche")
    String ServiceSaisieSouche;

    @StringValidation(parser = EnumTypeCorpsAppartenance.class, required = false)
    @Element(required = false, name = "CorpsAppartenance")
    String CorpsAppartenance;

    // AlcoolemieTypeInfraction sets this field's validator to mustEqual OPJ and toggles its
    // requiredness, so the default matches the value that check names.
    @StringValidation(required = true)
    @Element(required = false)
    String Fonction = "OPJ";



}
