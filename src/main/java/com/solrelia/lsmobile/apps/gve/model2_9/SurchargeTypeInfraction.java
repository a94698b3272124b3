/*
 * Holds one overload infraction record as a form model that also maps to XML through Simple XML.
 * The @Order annotation fixes the element sequence, and each annotated field becomes an optional
 * element of the same name. Form validation is declared separately on each field, so a field can
 * be absent from the XML yet still be required by the longform validation annotations. The weights
 * and distances are nested MesureInfractionType models, and the record ends with control-device
 * and chaining sub-models.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeVehiculeEnInfraction;
import com.solrelia.lsmobile.apps.gve.validators.Num1;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@SuppressWarnings({"unused", "RedundantSuppression"})
@Order(elements = {"CodificationPL", "VehiculeEnInfraction", "NumEssieuEnInfraction", "EssieuMoteur", "NumGroupeEssieuEnInfraction", "Derogation",
        "PoidsAVideTracteurCG", "PoidsTotalAutoriseChargeCG", "PoidsTotalRoulantAutoriseCG", "PoidsMaximalAutoriseEssieuCG", "PoidsTotalAutoriseChargeCodeRoute", "PoidsTotalRoulantAutoriseCodeRoute", "PoidsMaximalAutoriseEssieuCodeRoute", "PoidsMaximalAutoriseGroupeEssieuCodeRoute",
        "PoidsTotalAutoriseChargeConstate", "PoidsTotalRoulantConstate", "PoidsTracteurConstate", "PoidsRemorqueConstate", "PoidsEssieuConstate", "DistanceEntreAxe", "PoidsGroupeEssieuConstate",
        "AppareilControle", "ChainageInfractionsCumulatives" })
public class SurchargeTypeInfraction extends Model {
    // Required by form validation although the XML element stays optional; the same split applies
    // to every field below that carries required = true next to @Element(required = false).
    @StringValidation(parser = Alpha10.class, required = true) @Element(required = false) String CodificationPL; // alpha10
    @StringValidation(parser = EnumTypeVehiculeEnInfraction.class, required = true) @Element(required = false) String VehiculeEnInfraction;
    // The axle number and the axle-group number below are both parsed with Num1 and may be left
    // blank.
    @StringValidation(parser = Num1.class, required = false) @Element(required = false) String NumEssieuEnInfraction;
    // Has no validation annotation, so only its XML mapping is declared and the form sets no parse
    // or required rule on it.
    @Element(required = false) Boolean EssieuMoteur;
    @StringValidation(parser = Num1.class, required = false) @Element(required = false) String NumGroupeEssieuEnInfraction;
    // DerogationType is not imported, so it resolves from this package; the value is optional.
    @StringValidation(parser = DerogationType.class, required = false) @Element(required = false) String Derogation;
    // Each measurement from here on is a nested MesureInfractionType model that is validated as a
    // whole and required by the form.
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsAVideTracteurCG;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalAutoriseChargeCG;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalRoulantAutoriseCG;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsMaximalAutoriseEssieuCG;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalAutoriseChargeCodeRoute;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalRoulantAutoriseCodeRoute;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsMaximalAutoriseEssieuCodeRoute;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsMaximalAutoriseGroupeEssieuCodeRoute;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalAutoriseChargeConstate;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTotalRoulantConstate;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsTracteurConstate;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsRemorqueConstate;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsEssieuConstate;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType DistanceEntreAxe;
    @ModelValidation(required = true) @Element(required = false) MesureInfractionType PoidsGroupeEssieuConstate;
    // The control device and the cumulative-infraction chaining are nested models too, and the
    // form requires both.
    @ModelValidation(required = true) @Element(required = false) AppareilDeControleType AppareilControle;
    @ModelValidation(required = true) @Element(required = false) ChainageType ChainageInfractionsCumulatives;
}
