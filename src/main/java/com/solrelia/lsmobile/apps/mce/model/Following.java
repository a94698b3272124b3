/*
 * Form section whose two date-time strings are checked against the current moment. Each coherence
 * pass fetches each field's DateTimeVal and moves its maximum to now, so a date later than the
 * latest pass fails validation.
 */
package com.solrelia.lsmobile.apps.mce.model;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.gve.model3_4.AgentType;

import java.util.Date;

import org.simpleframework.xml.Element;

public class Following extends Model {

    @Element(required = false)
    @ModelValidation(required = false)
    AgentType operatingAgent;

    @Element(name = "operatingDate", required = false)
    @StringValidation(parser = DateTimeVal.class, required = false)
    private String operatingDate;

    @Element(name = "closeDate", required = false)
    @StringValidation(parser = DateTimeVal.class, required = false)
    private String closeDate;

    /**
     * Simple XML rejects a document that lacks this element on read, while the form validation
     * still lets the value be empty.
     */
    @Element(name = "redactorSave", required = true)
    @StringValidation(required = false)
    private String redactorSave;

    @Override
    public void coherence() {
        super.coherence();

        // One instant is shared by both validators, so they get the same ceiling.
        Date date = new Date();

        DateTimeVal operatingDateVal = (DateTimeVal) getProperties("operatingDate").getValidator();
        operatingDateVal.setMax(date);

        DateTimeVal closeDateVal = (DateTimeVal) getProperties("closeDate").getValidator();
        closeDateVal.setMax(date);
    }
}
