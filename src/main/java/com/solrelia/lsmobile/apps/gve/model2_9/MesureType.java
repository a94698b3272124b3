/*
 * Holds a speed measurement: the legal limit, the measured speed and the retained speed, plus
 * hidden unit and min/max display fields. coherence derives the retained speed from the measured
 * one through correctSpeed. It also bounds the retained speed: with a NatInf, the bounds are the
 * legal speed plus the NatInf min/max; without one, the legal speed is passed to setMinStrict. It
 * ends by calling validate on the whole model.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.Num;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Num3;

import org.simpleframework.xml.Element;

public class MesureType extends Model {

	/*
	 * FIELDS
	 */
	@StringValidation(required = true, parser = Num3.class)
	@Element(required = false)
	private String VitesseLegaleAutorisee;

	@StringValidation(required = true, parser = Num3.class)
	@Element(required = false)
	private String VitesseMesuree;

	@StringValidation(required = true, parser = Num3.class)
	@Element(required = false)
	private String VitesseRetenue;
    
    @StringValidation(required = true)
    private String unit;
    
    @StringValidation(required = true)
    private String vitesseMin;
    
    @StringValidation(required = true)
    private String vitesseMax;
    
	
	/*
	 * METHODS
	 * 
	 */
	public MesureType() {
		super();
	}
	
	@Override
	public void coherence() {
		
		// Mesures : on ajuste automatiquement la vitesse retenue
		if (GVeModelProvider.isInstantiated()) {
			
			FieldWrapper f;
			Num vVitesseRetenue = (Num)getProperties("VitesseRetenue").getValidator();

            if (GVeModelProvider.getInstance().getNatInf() != null) {
                NatInf natInf = GVeModelProvider.getInstance().getNatInf();

                getProperties("VitesseRetenue").setIsReadOnly(true);
                getProperties("unit").set(natInf.getUnit());
                
                // Example: legal speed 50 with NatInf min "20" and max "30" gives vi = 70 and va =
                // 50 + 30 - 1 = 79. The retained speed must then fall within 70..79.
                if (getProperties("VitesseLegaleAutorisee").isValid()) {
                    Integer intVitesseLegale = Integer.parseInt(VitesseLegaleAutorisee);
                    Float minNatInf = Float.parseFloat(natInf.getValueMin().replace(',', '.'));
                    Float maxNatInf = Float.parseFloat(natInf.getValueMax().replace(',', '.'));
                    Integer vi = intVitesseLegale + Math.round(minNatInf);
                    Integer va = intVitesseLegale + Math.round(maxNatInf) - 1;
                    getProperties("vitesseMin").set(Integer.toString(vi));
                    getProperties("vitesseMax").set(Integer.toString(va));
                    vVitesseRetenue.setMax(va);
                    vVitesseRetenue.setMin(vi);
                } else {
                    // "-" is shown in the hidden range fields until the legal speed is valid.
                    getProperties("vitesseMin").set("-");
                    getProperties("vitesseMax").set("-");
                }
            } else {
                if (getProperties("VitesseLegaleAutorisee").isValid()) {
                    vVitesseRetenue.setMinStrict(Integer.parseInt(VitesseLegaleAutorisee));
                }
            }
			
			// Whenever the measured speed is valid, the retained speed is recomputed from it and
			// overwrites whatever it held.
			f = getProperties("VitesseMesuree");
			if (f.isValid()) {
				Integer vR = correctSpeed(Integer.parseInt(getProperties("VitesseMesuree").getString()));
				f = getProperties("VitesseRetenue");
				f.set(vR.toString());
			}
		}	

		// validate runs even when the provider is not instantiated.
		validate();
	}
	
	/**
	 * Above 100, 5% is removed and rounded down, so 133 gives floor(126.35) = 126. At 100 or
	 * below, 5 is subtracted, so 100 gives 95 and 101 gives 95.
	 */
	private Integer correctSpeed(Integer v) {
		if (v > 100) {
			return (int)Math.floor((Double)((v) - ((v) * 0.05)));
		} else {
			return (v) - 5;
		}
	}
}
