/*
 * Identifies an agent in XML, using the same elements and parsers as AgentDepistageAlcoolemieType.
 * Here Identifiant, Service and CorpsAppartenance are required, and Fonction is optional. There is
 * no coherence override, so the annotations alone decide validation. Every @Element is optional on
 * read, so a missing required value shows up at form validation rather than during XML parsing.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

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

@Order(elements = {
        "Identifiant",
        "Nom",
        "Prenom",
        "Grade",
        "Service",
        "ServiceSaisieSouche",
        "CorpsAppartenance",
        "Fonction"
})
public class AgentType extends Model {

    // Identifiant and ServiceSaisieSouche share the Alpha10 parser, and Service uses Alpha11. Keep
    // these in step with AgentDepistageAlcoolemieType, which uses the same parsers.
    @StringValidation(parser=Alpha10.class, required=true)
    @Element(name="Identifiant", required=false)
    String Identifiant;

    @StringValidation(parser=Alpha50.class, required=false)
    @Element(name="Nom", required=false)
    String Nom;

    @StringValidation(parser=Alpha50.class, required=false)
    @Element(name="Prenom", required=false)
    String Prenom;

    @StringValidation(parser=Alpha30.class, required=false)
    @Element(name="Grade", required=false)
    String Grade;

    @StringValidation(parser=Alpha11.class, required=true)
    @Element(name="Service", required=false)
    String Service;

    @StringValidation(parser=Alpha10.class, required=false)
    @Element(name="ServiceSaisieSouche", required=false)
    String ServiceSaisieSouche;

    @StringValidation(parser=EnumTypeCorpsAppartenance.class, required=true)
    @Element(name="CorpsAppartenance", required=false)
    String CorpsAppartenance;

    // Unlike the other agent type, Fonction has no default and stays null until it is set.
    @StringValidation(parser=EnumTypeFonction.class, required=false)
    @Element(name="Fonction", required=false)
    String Fonction;

}
