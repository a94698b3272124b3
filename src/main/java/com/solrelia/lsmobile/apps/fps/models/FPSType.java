/*
 * Describes the fine details of one FPS for the longform model framework. Each field is validated
 * by its annotation and read from or written to XML by Simple XML. coherence then adjusts a
 * validator according to the current values.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.gve.validators.Alpha15;
import com.solrelia.lsmobile.apps.gve.validators.Alpha7;

import java.util.Date;

import org.simpleframework.xml.Element;

public class FPSType extends Model {

    /**
     * Fields carry required = false for XML, so a missing element reads as null, while the
     * validation annotation can still demand a value in the form.
     */
    @Element(required = false)
    @StringValidation(required = true, parser = DateTimeVal.class)
    String NotificationDatetime;

    @Element(required = false)
    @StringValidation(required = true, parser = DateTimeVal.class)
    String DateConstatation;

    @Element(required = false)
    @StringValidation(required = true, parser = DateTimeVal.class)
    String EndParking;

    @Element(required = false)
    @StringValidation(required = false, parser = DateTimeVal.class)
    String EndReducedFine;

    @Element(required = false)
    @StringValidation(required = true, parser = Alpha15.class)
    String Zone;

    @Element(required = false)
    @StringValidation(required = true, parser = Alpha7.class)
    String MontantFps;

    @Element(required = false)
    @StringValidation(required = false, parser = Alpha7.class)
    String MontantFpsMin;

    @BooleanValidation(required = false)
    Boolean PaperTicketsPresent = false;

    @Override
    public void coherence() {
        if(DateConstatation != null) {
            // Sets the maximum to the moment coherence runs, so a constatation date later than now
            // fails validation; each later call moves this limit forward.
            Date currDate = new Date();
            ((DateTimeVal) this.getProperties("DateConstatation").getValidator()).setMax(currDate);
        }
    }
}
