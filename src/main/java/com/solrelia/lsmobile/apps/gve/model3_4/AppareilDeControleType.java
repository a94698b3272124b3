/*
 * Describes the control device: brand, type, serial number, date of last check and that check's
 * validity limit. The brand, type, serial number and last-check date are required, and the
 * validity limit is optional. When the GVeModelProvider singleton exists, coherence bounds both
 * dates by the provider's horodate.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {
        "MarqueAppareil",
        "TypeAppareil",
        "NumeroSerie",
        "DateDerniereVerif",
        "DateLimiteValiditeDerniereVerif",

})
public class AppareilDeControleType extends Model {

    @StringValidation(parser=Alpha20.class, required=true)
    @Element(name="MarqueAppareil", required=false)
    private String MarqueAppareil;

    @StringValidation(parser=Alpha20.class, required=true)
    @Element(name="TypeAppareil", required=false)
    private String TypeAppareil;

    @StringValidation(parser=Alpha20.class, required=true)
    @Element(name="NumeroSerie", required=false)
    private String NumeroSerie;

    @StringValidation(parser=DateVal.class, required=true)
    @Element(name="DateDerniereVerif", required=false)
    private String DateDerniereVerif;

    @StringValidation(parser=DateVal.class, required=false)
    @Element(name="DateLimiteValiditeDerniereVerif", required=false)
    private String DateLimiteValiditeDerniereVerif;

    @Override
    public void coherence() {

        if(GVeModelProvider.isInstantiated()) {
            GVeModelProvider model = GVeModelProvider.getInstance();

            DateVal dateDernierVerif = (DateVal) getProperties("DateDerniereVerif").getValidator();
            DateVal dateDernierVerifMax = (DateVal) getProperties("DateLimiteValiditeDerniereVerif").getValidator();

            // The bounds are reset on each call, so they follow the provider's horodate. The last
            // check may not be later than now, and the validity limit may not be earlier. A device
            // whose validity has already run out therefore fails validation.
            final Date now = model.getHorodate();

            dateDernierVerif.setMax(now);
            dateDernierVerifMax.setMin(now);
        }

    }
}
