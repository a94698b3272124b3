/*
 * Models an infraction kind with no content of its own: one optional placeholder element, and a
 * model that refuses simplification.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements="nothing")
public class AutreTypeInfraction extends Model {

    @ModelValidation(required=false)
    @Element(name="nothing", required=false)
    String nothing;

    @Override
    protected boolean canBeSimplifed() {
        // Returns false whether or not the placeholder is set.
        return false;
    }
}
