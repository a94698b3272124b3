/*
 * Groups the measurements of one axle group: up to three axles and two axle spacings, each a
 * MesureInfractionType. Only EssieuX is required for validation; XML reading accepts any of them
 * missing, and @Order fixes the element sequence.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={ "EssieuX", "EssieuY", "EssieuZ", "EntraxeEssieux1", "EntraxeEssieux2" })
public class MesuresGroupeEssieuxType extends Model {
	
	 /*
	  * FIELDS
	  */
	@ModelValidation(required = true)
	@Element(required = false)
	MesureInfractionType EssieuX;
	
	@ModelValidation(required = false)
	@Element(required = false)
	MesureInfractionType EssieuY;
	
	@ModelValidation(required = false)
	@Element(required = false)
	MesureInfractionType EssieuZ;
	
	@ModelValidation(required = false)
	@Element(required = false)
	MesureInfractionType EntraxeEssieux1;
	
	@ModelValidation(required = false)
	@Element(required = false)
	MesureInfractionType EntraxeEssieux2;
	
}
