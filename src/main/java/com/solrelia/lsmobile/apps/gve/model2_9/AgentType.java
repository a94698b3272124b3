/*
 * Describes an agent for Simple XML with the same elements and order as
 * AgentDepistageAlcoolemieType, each optional on read. The validation rules differ: Identifiant,
 * Service and CorpsAppartenance are required, Nom is optional, and Fonction is checked by
 * EnumTypeFonction with no default value. There is no coherence() override, so only the
 * annotations shape its fields.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha11;
import com.solrelia.lsmobile.apps.gve.validators.Alpha30;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeCorpsAppartenance;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeFonction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"Identifiant", "Nom", "Prenom", "Grade", "Service", "ServiceSaisieSouche", "CorpsAppartenance",
        "Fonction"})
public class AgentType extends Model
{
    // Identifiant is required only at validation; the XML reader accepts a missing Identifiant, as
    // it does for every element here.
    @Element(required = false)
    @StringValidation(parser = Alpha10.class, required = true)
    String Identifiant;

    @StringValidation(parser = Alpha50.class, required = false)
    @Element(required = false, name = "Nom")
    String Nom;

    @StringValidation(parser = Alpha50.class, required = false)
    @Element(required = false, name = "Prenom")
    String Prenom;

    @StringValidation(parser = Alpha30.class, required = false)
    @Element(required = false)
    String Grade;

    @StringValidation(parser = Alpha11.class, required = true)
    @Element(required = false)
    String Service;

    @StringValidation(parser = Alpha10.class, required = false)
    @Element(required = false, name = "ServiceSaisieSouche")
    String ServiceSaisieSouche;

    @StringValidation(parser = EnumTypeCorpsAppartenance.class, required = true)
    @Element(required = false, name = "CorpsAppartenance")
    String CorpsAppartenance;

    // Unlike in AgentDepistageAlcoolemieType, Fonction is optional here and starts null.
    @StringValidation(parser = EnumTypeFonction.class, required = false)
    @Element(required = false)
    String Fonction;



}
