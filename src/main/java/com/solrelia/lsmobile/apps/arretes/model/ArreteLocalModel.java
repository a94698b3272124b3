/*
 * Root model holding one optional ArreteLocal element, the only child in Simple XML element order
 * and not required by model validation.
 */
package com.solrelia.lsmobile.apps.arretes.model;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.model3_4.ArreteLocalType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"ArreteLocal"})
public class ArreteLocalModel extends Model {

    @ModelValidation(required=false)
    @Element(required=false)
    ArreteLocalType ArreteLocal;

}
