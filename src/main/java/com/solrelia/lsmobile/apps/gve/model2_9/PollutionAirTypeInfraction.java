/*
 * Groups an air-pollution infraction: reference and measured values for stabilised engine speed
 * and pollutant emission, plus the control device. All five are required by validation. @Order
 * writes the two reference values before the measured ones, unlike the field order.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={ "RegimeMoteurStabiliseReference", "EmissionPolluantReference", "RegimeMoteurStabilise", "EmissionPolluant", "AppareilControle" })
public class PollutionAirTypeInfraction extends Model {
	
	 /*
	  * FIELDS
	  */
	@ModelValidation(required = true)
	@Element(required = false)
	MesureInfractionType EmissionPolluant;
	
	@ModelValidation(required = true)
	@Element(required = false)
	MesureInfractionType EmissionPolluantReference;
	
	@ModelValidation(required = true)
	@Element(required = false)
	MesureInfractionType RegimeMoteurStabilise;
	
	@ModelValidation(required = true)
	@Element(required = false)
	MesureInfractionType RegimeMoteurStabiliseReference;
	
	@ModelValidation(required = true)
	@Element(required = false)
	AppareilDeControleType AppareilControle;
}
