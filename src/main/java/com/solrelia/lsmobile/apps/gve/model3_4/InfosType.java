/*
 * Carries a record's header: a format version preset to 3.4, the event and entry timestamps,
 * optional attachments and an optional summary. Its coherence pass limits the event timestamp to
 * the past year and, once that timestamp parses, asks the provider to re-run coherence on the
 * model returned by getAlcoolemie().
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.Decimal;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"Version", "Horodate", "SaisieHorodate", "PiecesJointes", "Resume"})
public class InfosType extends Model {

    @StringValidation(required = true, parser = Decimal.class)
    @Element(name = "Version", required = false)
    private String Version = "3.4";

    @StringValidation(required = true, parser = DateTimeVal.class)
    @Element(name = "Horodate", required = false)
    public String Horodate;

    @StringValidation(required = true, parser = DateTimeVal.class)
    @Element(name = "SaisieHorodate", required= false)
    private String SaisieHorodate;

    // With no name given, the element takes the field name, PiecesJointes.
    @ModelValidation(required = false)
    @Element(required = false)
    private PiecesJointesType PiecesJointes;

    @StringValidation(required = false)
    @Element(name = "Resume", required = false)
    public String Resume;

    @Override
    public void coherence() {
        if(GVeModelProvider.isInstantiated()) {
            // Parsed before the bounds are set; a null result only skips the cascade below, while
            // the bounds are still applied.
            Date horodate = FormatDate.dateTimeToDate(Horodate);
            Date nowDate = new Date();

            DateTimeVal dateVal = (DateTimeVal) getProperties("Horodate").getValidator();
            // The bounds are recomputed from the current clock on each call, so the accepted
            // window slides with time, from now minus one year up to now.
            dateVal.setMax(nowDate);
            dateVal.setMin(FormatDate.getDatePlusNYears(nowDate, -1));

            if(horodate !=null) {
                GVeModelProvider manager = GVeModelProvider.getInstance();
                // Only triggered once Horodate yields a date; while it is empty or unparsable, the
                // other model's coherence is not forced.
                manager.getAlcoolemie().forceCoherence();
            }
        }
    }
}
