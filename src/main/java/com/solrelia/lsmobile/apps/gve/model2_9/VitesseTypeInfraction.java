package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeVoie;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * class de génération d'un message donné pour le module GVeStandard
 * Heritage de Model
 * */

@Order( elements={"Mesure", "AppareilControle", "TypeVoie"} )
public class VitesseTypeInfraction extends Model {

	// TypeVoie may be missing when the XML is read; only model validation reports it as missing,
	// and any value given must be accepted by EnumTypeVoie.
	@StringValidation(parser=EnumTypeVoie.class, required = true)
	@Element(required = false)
	String TypeVoie;

    // Mesure can be left out of the XML without a parse error, but model validation requires it.
    @ModelValidation(required = true)
    @Element(required = false)
    MesureType Mesure;		//element a renseigner sur la vitesse du vehicule

    // AppareilControle follows the same rule: optional for the parser, required by validation.
    @ModelValidation(required = true)
	@Element(required = false)
	AppareilDeControleType AppareilControle;         		//element renseigner sur l'appareil ayant ralise le controle

	@Override
	public void coherence() {
		if(GVeModelProvider.isInstantiated()){

		}
	}
}
