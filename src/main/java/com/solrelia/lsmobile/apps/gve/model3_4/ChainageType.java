/*
 * Links an infraction into a chain of infractions: three optional external identifiers, then the
 * required position of this infraction and the total in the chain. All values are held as strings
 * and checked by their parsers, and the XML mapping accepts any element being absent.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.Num10;
import com.solrelia.lsmobile.apps.gve.validators.Num2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"IdentifiantLocalEquipement","NumeroDossierCNT","AutreReferenceExterne","NumeroInfractionChainee","TotalInfractionsChainees"})
public class ChainageType extends Model {

    @StringValidation(required = false, parser = Alpha50.class)
    @Element(name = "IdentifiantLocalEquipement", required = false)
    String IdentifiantLocalEquipement;

    @StringValidation(required = false, parser = Num10.class)
    @Element(name = "NumeroDossierCNT", required = false)
    String NumeroDossierCNT;

    @StringValidation(required = false, parser = Alpha50.class)
    @Element(name = "AutreReferenceExterne", required = false)
    String AutreReferenceExterne;

    // Each of these two numbers is validated on its own by Num2; nothing in this model compares
    // the position with the total.
    @StringValidation(required = true, parser = Num2.class)
    @Element(name = "NumeroInfractionChainee", required = false)
    String NumeroInfractionChainee;

    @StringValidation(required = true, parser = Num2.class)
    @Element(name = "TotalInfractionsChainees", required = false)
    String TotalInfractionsChainees;

}
