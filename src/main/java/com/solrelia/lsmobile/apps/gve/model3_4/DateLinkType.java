/*
 * Exposes a nested year, month and day structure as a java.util.Date.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;

import java.text.ParseException;
import java.util.Date;

import org.simpleframework.xml.Element;

public class DateLinkType extends Model {

    @ModelValidation(required=true)
    @Element(name="Annee", required=false)
    Annee Annee;

    public Date getDate()
    {
        // Joins the three valeur fields as year-month-day with hyphens and parses the result with
        // FormatDate.shortStringToDate. A missing level or a ParseException yields null instead of
        // throwing. A null valeur would be joined as the text "null".
        if(Annee!=null && Annee.Mois!=null && Annee.Mois.Jour!=null)
        {
            String dateRef= Annee.valeur+"-"+Annee.Mois.valeur+"-"+Annee.Mois.Jour.valeur;
            try {
                return FormatDate.shortStringToDate(dateRef);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
}
