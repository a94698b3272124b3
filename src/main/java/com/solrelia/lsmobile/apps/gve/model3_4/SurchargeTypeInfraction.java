/*
 * Describes one overload infraction for a goods vehicle as a Simple XML model whose child elements
 * are written in the order given by @Order. Each element is optional for XML reading and writing.
 * The longform annotations then decide what the form validation treats as mandatory. Codes are
 * checked by the Alpha10, enum and Num1 parsers. The weight, distance and device entries are
 * nested models that are validated in turn.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.EnumNatureDerogation;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeVehiculeEnInfraction;
import com.solrelia.lsmobile.apps.gve.validators.Num1;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Only names in this list are emitted, so a new serialized field must also be added here at its
 * intended position.
 */
@Order(elements={ "CodificationPL", "VehiculeEnInfraction", "NumEssieuEnInfraction", "EssieuMoteur", "NumGroupeEssieuEnInfraction",
	"Derogation", "PoidsAVideTracteurCG", "PoidsTotalAutoriseChargeCG", "PoidsTotalRoulantAutoriseCG", "PoidsMaximalAutoriseEssieuCG",
	"PoidsTotalAutoriseChargeCodeRoute", "PoidsTotalRoulantAutoriseCodeRoute", "PoidsMaximalAutoriseEssieuCodeRoute", "PoidsMaximalAutoriseGroupeEssieuCodeRoute",
	"PoidsTotalAutoriseChargeConstate", "PoidsTotalRoulantConstate", "PoidsTracteurConstate", "PoidsRemorqueConstate", "PoidsEssieuConstate",
	"DistanceEntreAxe", "PoidsGroupeEssieuConstate", "AppareilControle", "ChainageInfractionsCumulatives"})
public class SurchargeTypeInfraction extends Model
{
	// Elements are all required=false so that reading a partial XML document never fails.
	// Mandatory status is enforced later by the required flag of the validation annotation.
	@Element(required=false)
	@StringValidation(parser=Alpha10.class, required=true)
	String CodificationPL;
	
	@Element(required=false)
	@StringValidation(parser=EnumTypeVehiculeEnInfraction.class, required=true)
	String VehiculeEnInfraction;
	
	@Element(required=false)
	@StringValidation(parser=Num1.class, required=false)
	String NumEssieuEnInfraction;
	
	// EssieuMoteur has no validation annotation, so the form validation applies no presence or
	// format rule to it.
	@Element(required=false)
	Boolean EssieuMoteur;
	
	@Element(required=false)
	@StringValidation(parser=Num1.class, required=false)
	String NumGroupeEssieuEnInfraction;
	
	@Element(required=false)
	@StringValidation(parser=EnumNatureDerogation.class, required=false)
	String Derogation;
	
	// Each MesureInfractionType field below is marked required for model validation even though
	// the XML element may be absent.
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsAVideTracteurCG;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalAutoriseChargeCG;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalRoulantAutoriseCG;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsMaximalAutoriseEssieuCG;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalAutoriseChargeCodeRoute;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalRoulantAutoriseCodeRoute;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsMaximalAutoriseEssieuCodeRoute;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsMaximalAutoriseGroupeEssieuCodeRoute;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalAutoriseChargeConstate;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTotalRoulantConstate;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsTracteurConstate;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsRemorqueConstate;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsEssieuConstate;
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType DistanceEntreAxe; 
	
	@Element(required=false)
	@ModelValidation(required=true)
	MesureInfractionType PoidsGroupeEssieuConstate;
	
	// Annotation order on a field has no effect, so this field behaves like the others despite
	// listing @ModelValidation first.
	@ModelValidation(required=true)
	@Element(required=false)
	AppareilDeControleType AppareilControle;
	
	@Element(required=false)
	@ModelValidation(required=true)
	ChainageType ChainageInfractionsCumulatives;
}
