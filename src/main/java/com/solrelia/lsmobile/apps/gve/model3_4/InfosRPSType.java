/*
 * Holds one optional parking zone value, checked by the Alpha20 parser and written as the single
 * element ZoneStationnement.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"ZoneStationnement"})
public class InfosRPSType extends Model {

    @StringValidation(required=false, parser= Alpha20.class)
    @Element(name="ZoneStationnement", required=false)
    String ZoneStationnement;

}
