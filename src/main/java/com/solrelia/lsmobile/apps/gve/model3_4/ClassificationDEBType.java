/*
 * Classifies a record under three levels, domain, theme and action, all checked by the Alpha25
 * parser; only Domaine is required, so Theme and Action may stay empty.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Domaine","Theme","Action"})
public class ClassificationDEBType extends Model {

    @StringValidation(required=true, parser= Alpha25.class)
    @Element(name="Domaine", required=false)
    String Domaine;

    @StringValidation(required=false, parser= Alpha25.class)
    @Element(name="Theme", required=false)
    String Theme;

    @StringValidation(required=false, parser= Alpha25.class)
    @Element(name="Action", required=false)
    String Action;

}
