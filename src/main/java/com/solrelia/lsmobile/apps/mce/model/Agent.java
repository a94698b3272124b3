/*
 * XML-bound form model for one agent entry, with three optional elements that Simple XML reads and
 * writes and the form validators check.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class Agent extends Model {

    @Element(name = "matricule", required = false)
    @StringValidation
    private String agentId;

    @Element(name = "nom", required = false)
    @StringValidation
    private String name;

    @Element(name = "position", required = false)
    @IntegerValidation
    private Integer position;
}
