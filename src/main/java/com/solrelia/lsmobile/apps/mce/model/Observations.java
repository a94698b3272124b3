/*
 * Holds one optional free-text string; in the roots it nests as an observations element inside
 * another observations element.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class Observations extends Model {

    @Element(name = "observations", required = false)
    @StringValidation
    private String observations;
}
