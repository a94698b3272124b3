/*
 * Groups five nested models for a noise infraction: four measurements, held as reference and
 * measured pairs for engine speed and sound emission, and the checking device, written to XML in
 * the order set by @Order. Every nested model is required for validation, though each XML element
 * may be absent at parse time; MesureInfractionType and AppareilDeControleType carry their own
 * fields and checks.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"RegimeMoteurStabiliseReference","EmissionSonoreReference","RegimeMoteurStabilise","EmissionSonore","AppareilControle"})
public class BruitTypeInfraction extends Model {

    @ModelValidation(required=true)
    @Element(name="RegimeMoteurStabiliseReference", required=false)
    MesureInfractionType RegimeMoteurStabiliseReference;

    @ModelValidation(required=true)
    @Element(name="EmissionSonoreReference", required=false)
    MesureInfractionType EmissionSonoreReference;

    @ModelValidation(required=true)
    @Element(name="RegimeMoteurStabilise", required=false)
    MesureInfractionType RegimeMoteurStabilise;

    @ModelValidation(required=true)
    @Element(name="EmissionSonore", required=false)
    MesureInfractionType EmissionSonore;

    @ModelValidation(required=true)
    @Element(name="AppareilControle", required=false)
    AppareilDeControleType AppareilControle;
}
