/*
 * Holds the measured, retained and legal speeds. In coherence it derives the retained speed from
 * the measured one and bounds it. With the provider's NatInf present, the retained field becomes
 * read-only and its validator range is the legal limit plus NatInf's min and max offsets. Without
 * NatInf, the retained speed only has to be strictly above the legal limit. coherence always ends
 * with validate(), even when the provider is absent.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.Num;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Num3;

import org.simpleframework.xml.Element;

public class MesureType extends Model
{
    @StringValidation(parser = Num3.class, required = true)
    @Element(required = false)
    private String VitesseMesuree;

    @StringValidation(parser = Num3.class, required = true)
    @Element(required = false)
    private String VitesseRetenue;

    @StringValidation(parser = Num3.class, required = true)
    @Element(required = false)
    private String VitesseLegaleAutorisee;

    @StringValidation(required = true)
    private String unit;

    @StringValidation(required = true)
    private String vitesseMin;

    @StringValidation(required = true)
    private String vitesseMax;

    @Override
    public void coherence()
    {
        if( GVeModelProvider.isInstantiated())
        {
            // Fetched before the branch so both the NatInf and the no-NatInf paths configure the
            // same validator.
            Num validator = (Num) getProperties("VitesseRetenue").getValidator();

            //the validator is affected while the datatype nature is found
            if (GVeModelProvider.getInstance().getNatInf() != null) {
                GVeModelProvider provider = GVeModelProvider.getInstance();
                NatInf natinf = provider.getNatInf();
                getProperties("VitesseRetenue").setIsReadOnly(true);

                //initialization of the unity and the margin error
                this.getProperties("unit").set(natinf.getUnit());
                // Example: limit 90 with NatInf min "20" and max "29,9" gives offsets 20 and 29,
                // since intValue truncates, so the retained speed must lie in 110 to 119.
                if (getProperties("VitesseLegaleAutorisee").isValid()) {
                    Integer speedLimit = Integer.parseInt(this.VitesseLegaleAutorisee);
                    Float minError = Float.parseFloat(natinf.getValueMin().replace(',', '.'));
                    Float maxError = Float.parseFloat(natinf.getValueMax().replace(',', '.'));
                    Integer minSpeed = speedLimit + minError.intValue();
                    Integer maxSpeed = speedLimit + maxError.intValue();
                    getProperties("vitesseMin").set(Integer.toString(minSpeed));
                    getProperties("vitesseMax").set(Integer.toString(maxSpeed));
                    validator.setMax(maxSpeed);
                    validator.setMin(minSpeed);
                } else {
                    // Without a valid legal limit the bounds are shown as "-" and the validator
                    // range is left unchanged.
                    getProperties("vitesseMin").set("-");
                    getProperties("vitesseMax").set("-");
                }
            } else {
                if (getProperties("VitesseLegaleAutorisee").isValid()) {
                    validator.setMinStrict(Integer.parseInt(this.VitesseLegaleAutorisee));
                }
            }
            if (getProperties("VitesseMesuree").isValid()) {
                // The retained speed is recomputed on every pass while the measured speed is
                // valid, replacing any earlier value.
                Integer correctedSpeed = correctSpeed(Integer.parseInt(getProperties("VitesseMesuree").getString()));
                this.getProperties("VitesseRetenue").set(correctedSpeed.toString());
            }
        }
        validate();
    }

    /**
     * Above 100 subtracts 5% rounded down, otherwise a flat 5: 110 gives floor(104.5) = 104, 100
     * gives 95, 90 gives 85.
     */
    private Integer correctSpeed(Integer vitesseMesuree) {
        if (vitesseMesuree > 100) {
            return (int) Math.floor(vitesseMesuree - (vitesseMesuree * 0.05));
        } else {
            return vitesseMesuree - 5;
        }
    }

}
