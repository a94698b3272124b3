/*
 * Top-level XML record for one control's statistics. It holds the context, database row id, start
 * and end dates, duration and agent, and nests the location, address and data models.
 */
package com.solrelia.lsmobile.apps.fps.models.controls;

import com.solrelia.longform.annotations.DateValidation;
import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import java.util.Date;

import org.simpleframework.xml.Element;

public class FPSStatsRoot extends Model {

    /**
     * Every element is required = true for Simple XML, so reading XML that lacks one throws. The
     * validation annotations still mark each field optional for the form.
     */
    @Element(required = true)
    @StringValidation(required = false)
    private String Context;

    @Element(required = true)
    @IntegerValidation(required = false)
    private Integer dbRowId;

    @Element(required = true)
    @DateValidation(required = false)
    private Date DateControl;

    @Element(required = true)
    @DateValidation(required = false)
    private Date DateEnd;

    @Element(required = true)
    @IntegerValidation(required = false)
    private Integer Duration;

    @Element(required = true)
    @StringValidation(required = false)
    private String AgentId;


    @Element(required = true)
    @ModelValidation(required = false)
    private FPSStatsLocation Location;

    @Element(required = true)
    @ModelValidation(required = false)
    private FPSStatsAddress Address;

    @Element(required = true)
    @ModelValidation(required = false)
    private FPSStats Data;
}
