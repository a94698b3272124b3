/*
 * Defines the ticket section of an FPS form and switches which of its fields are active.
 * coherence() reads the ticket type from the Ticket wrapper of the provider singleton. Zone, city
 * and type always stay enabled and required. Once a type is chosen, price and dates become enabled
 * and required, and the custom type does too, but only for OTHER.
 */
package com.solrelia.lsmobile.apps.fps.models;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha15;
import com.solrelia.lsmobile.apps.gve.validators.Alpha2;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha30;
import com.solrelia.lsmobile.apps.gve.validators.Alpha7;
import com.solrelia.lsmobile.global.Settings;

import org.simpleframework.xml.Element;

public class FPSTicketType extends Model {

    /**
     * Seeded from the configured SIRET setting when the model is created, with an empty string as
     * fallback.
     */
    @StringValidation(parser=Alpha15.class, required=true)
    @Element(required=false)
    String CityId = Settings.GVs.SIRET_SOCIETE.value("");

    @StringValidation(parser=Alpha30.class, required=false)
    @Element(required=false)
    String RootFineLegalId;

    /**
     * As in the address model, fields required by validation stay optional in XML.
     */
    @StringValidation(parser=Alpha25.class, required=true)
    @Element(required=false)
    String CustomType;

    @StringValidation(parser= Alpha10.class, required=true)
    @Element(required=false)
    String Type;

    /**
     * The price is text here, checked by the Alpha7 parser, while FPSPaperTicketModel holds it as
     * an Integer.
     */
    @StringValidation(parser= Alpha7.class, required=true)
    @Element(required=false)
    String RightPrice;

    @StringValidation(parser=DateTimeVal.class, required=true)
    @Element(required=false)
    String StartDatetime;

    @StringValidation(parser=DateTimeVal.class, required=true)
    @Element(required=false)
    String EndDatetime;

    @StringValidation(parser= Alpha30.class, required=false)
    @Element(required=false)
    String FineId;

    @StringValidation(parser= Alpha2.class, required=true)
    @Element(required=false)
    String ZoneId;

    @StringValidation(parser= Alpha2.class, required=false)
    @Element(required=false)
    String ParkId;

    /**
     * Works on the Ticket wrapper of the provider singleton rather than on this instance's fields,
     * so the flags are set on the form that FPSModelProvider currently holds.
     */
    @Override
    public void coherence() {
        // An unset type reads as an empty string through the fallback argument.
        String typeFps = FPSModelProvider.getInstance().getTicket().getChildWrapper("Type").getString("");
        FPSModelProvider.getInstance().getTicket().getChildWrapper("ZoneId").setIsEnabled(true);
        FPSModelProvider.getInstance().getTicket().getChildWrapper("ZoneId").setIsRequired(true);
        FPSModelProvider.getInstance().getTicket().getChildWrapper("CityId").setIsEnabled(true);
        FPSModelProvider.getInstance().getTicket().getChildWrapper("CityId").setIsRequired(true);
        FPSModelProvider.getInstance().getTicket().getChildWrapper("Type").setIsEnabled(true);
        FPSModelProvider.getInstance().getTicket().getChildWrapper("Type").setIsRequired(true);
        // For example, an empty type leaves price, start, end and custom type disabled and
        // optional. OTHER enables and requires all four. Any other non-empty type enables the
        // price and dates but disables the custom type.
        if (!typeFps.isEmpty()) {
            FPSModelProvider.getInstance().getTicket().getChildWrapper("RightPrice").setIsEnabled(true);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("RightPrice").setIsRequired(true);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("StartDatetime").setIsEnabled(true);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("StartDatetime").setIsRequired(true);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("EndDatetime").setIsEnabled(true);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("EndDatetime").setIsRequired(true);
            // The match is exact and case-sensitive, so a lowercase other does not enable the
            // custom type.
            if (FPSModelProvider.getInstance().getTicket().getChildWrapper("Type").getString("").equals("OTHER")) {FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsEnabled(true);
                FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsRequired(true);
            } else {
                FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsEnabled(false);
                FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsRequired(false);
            }
        } else {
            // The enabled and required flags are turned off together, so no disabled field is left
            // required.
            FPSModelProvider.getInstance().getTicket().getChildWrapper("RightPrice").setIsEnabled(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("RightPrice").setIsRequired(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("StartDatetime").setIsEnabled(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("StartDatetime").setIsRequired(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("EndDatetime").setIsEnabled(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("EndDatetime").setIsRequired(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsEnabled(false);
            FPSModelProvider.getInstance().getTicket().getChildWrapper("CustomType").setIsRequired(false);
        }

    }
}
