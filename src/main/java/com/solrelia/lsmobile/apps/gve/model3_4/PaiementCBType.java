/*
 * Card payment record: transaction number, timestamp, authorisation number and partial card
 * number, serialized in that order. Form validation requires every field, but XML reading makes
 * each optional, so a parsed payment can stay incomplete until it is validated.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.gve.validators.Alpha19;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "numeroTransaction",
                "DateHeureTransaction",
                "NumeroAutorisation",
                "NumeroPartielCB"
        }
)
public class PaiementCBType extends Model
{
    @StringValidation(parser = Alpha20.class, required = true)
    @Element(required = false)
    String numeroTransaction;

    // Checked by DateTimeVal, the same date-time validator used for measurement timestamps.
    @StringValidation(parser = DateTimeVal.class, required = true)
    @Element(required = false)
    String DateHeureTransaction;

    @StringValidation(parser = Alpha20.class, required = true)
    @Element(required = false)
    String NumeroAutorisation;

    @StringValidation(parser = Alpha19.class, required = true)
    @Element(required = false)
    String NumeroPartielCB;
}
