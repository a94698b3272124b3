/*
 * Describes the equipment that recorded an infraction: its type, serial number, identifier, make
 * and model, and the publisher, name and version of the recording software. Every field is
 * required for validation. The three software fields start with preset values, so a new instance
 * already has them filled, while IdentifiantEquipement declares no parser.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha30;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeEquipement;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"TypeEquipement","NumeroSerie","IdentifiantEquipement","Marque","Modele","EditeurLogiciel","SolutionLogiciel","VersionLogiciel"})
public class EquipementType extends Model {

    @StringValidation(required=true, parser= EnumTypeEquipement.class)
    @Element(name="TypeEquipement", required=false)
    String TypeEquipement;

    @StringValidation(required=true, parser= Alpha30.class)
    @Element(name="NumeroSerie", required=false)
    String NumeroSerie;

    @StringValidation(required=true)
    @Element(name="IdentifiantEquipement", required=false)
    String IdentifiantEquipement;

    @StringValidation(required=true, parser= Alpha30.class)
    @Element(name="Marque", required=false)
    String Marque;

    @StringValidation(required=true, parser= Alpha30.class)
    @Element(name="Modele", required=false)
    String Modele;

    // These preset values go into every new instance, and into its XML, unless something
    // overwrites them.
    @StringValidation(required=true, parser= Alpha30.class)
    @Element(name="EditeurLogiciel", required=false)
    String EditeurLogiciel="Exemplesoft";

    @StringValidation(required=true, parser= Alpha30.class)
    @Element(name="SolutionLogiciel", required=false)
    String SolutionLogiciel="GVe";

    @StringValidation(required=true, parser= Alpha10.class)
    @Element(name="VersionLogiciel", required=false)
    String VersionLogiciel="1.0.0";

}
