package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "InfosRPS" // Optional element
        }
)
public class StationnementTypeInfraction extends Model
{
    /* Informations relatives à l'avis de paiement RPS associé à la verbalisation par l'AI */
    @ModelValidation(required = false)
    @Element(required = false)
    InfosRPSType InfosRPS;

    // Always returns false for this type, whose only child, InfosRPS, is optional.
    @Override
    protected boolean canBeSimplifed()
    {
        return false;
    }
}
