/*
 * Small XML-bound section of three optional strings; its dates are checked as plain strings, with
 * no date parser or upper bound, unlike those in Following.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class Timestamp extends Model {

    @Element(name = "redacteur", required = false)
    @StringValidation
    private String authorId;

    @Element(name = "date_debut", required = false)
    @StringValidation
    private String date;

    @Element(name = "date_fin", required = false)
    @StringValidation
    private String endDate;
}
