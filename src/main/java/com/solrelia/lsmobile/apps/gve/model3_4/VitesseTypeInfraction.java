/*
 * Speed-offence section holding the measurement, the control device and the road type, all three
 * required by validation and written to XML in that order. Its coherence sets no field rules.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeVoie;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = { "Mesure", "AppareilControle", "TypeVoie" })
public class VitesseTypeInfraction extends Model {

	// Required for validation but optional in XML, so a document without it still loads and is
	// then reported as incomplete.
	@ModelValidation(required = true)
	@Element(required = false)
	MesureType Mesure;
	
	@ModelValidation(required = true)
	@Element(required = false)
	AppareilDeControleType AppareilControle;
	
	@StringValidation(parser = EnumTypeVoie.class, required = true)
	@Element(required = false)
	String TypeVoie;

	@Override
	public void coherence() {
		GVeModelProvider.isInstantiated();
	}
}
