/*
 * Records a derogation as a nature code, a numeric value and a unit. All three are required for
 * validation and each is checked by its own parser; the value stays a string, so any arithmetic
 * must parse it first.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.EnumNatureDerogation;
import com.solrelia.lsmobile.apps.gve.validators.Num5;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Nature","Valeur","Unite"})
public class DerogationType extends Model {

    @StringValidation(required=true, parser=EnumNatureDerogation.class)
    @Element(name="Nature", required=false)
    String Nature;

    @StringValidation(required=true, parser=Num5.class)
    @Element(name="Valeur", required=false)
    String Valeur;

    @StringValidation(required=true, parser=Alpha10.class)
    @Element(name="Unite", required=false)
    String Unite;
}
