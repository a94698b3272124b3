/*
 * Air-pollution infraction record: reference and measured values for stabilised engine speed and
 * for pollutant emission, each a MesureInfractionType, plus the control device. Elements serialize
 * in the listed order, and form validation requires every child although XML reading accepts its
 * absence.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "RegimeMoteurStabiliseReference",
                "EmissionPolluantReference",
                "RegimeMoteurStabilise",
                "EmissionPolluant",
                "AppareilControle"
        }
)
public class PollutionAirTypeInfraction extends Model
{
    @ModelValidation(required = true)
    @Element(required = false)
    MesureInfractionType RegimeMoteurStabiliseReference;

    @ModelValidation(required = true)
    @Element(required = false)
    MesureInfractionType EmissionPolluantReference;

    @ModelValidation(required = true)
    @Element(required = false)
    MesureInfractionType RegimeMoteurStabilise;

    @ModelValidation(required = true)
    @Element(required = false)
    MesureInfractionType EmissionPolluant;

    @ModelValidation(required = true)
    @Element(required = false)
    AppareilDeControleType AppareilControle;
}
