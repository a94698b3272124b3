/*
 * Holds a local order reference as a form model: a type code, a reference, a date and an optional
 * description, written to XML in the order set by @Order. Each XML element may be absent when
 * parsing, while the validation annotations mark the first three fields as required, so a missing
 * value is reported by validation rather than by the parser. The coherence pass caps the accepted
 * date at the model provider's timestamp.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateVal;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.EnumTypeArreteLocalMunicipol;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Type","Reference","Date","Description"})
public class ArreteLocalCreationType extends Model {

    @StringValidation(required=true, parser=EnumTypeArreteLocalMunicipol.class)
    @Element(name="Type", required=false)
    String Type;

    @StringValidation(required=true, parser= Alpha50.class)
    @Element(name="Reference", required=false)
    String Reference;

    @StringValidation(required=true, parser= DateVal.class)
    @Element(name="Date", required=false)
    String Date;

    @StringValidation(required=false)
    @Element(name="Description", required=false)
    String Description;

    @Override
    public void coherence() {
        // Without a provider instance this pass does nothing, so the date validator gets no
        // maximum from the provider.
        if(GVeModelProvider.isInstantiated()) {
            GVeModelProvider modelProvider = GVeModelProvider.getInstance();
            // The cast relies on the Date field naming DateVal as its parser; another parser there
            // would make this cast fail at runtime.
            DateVal dateVal = (DateVal) getProperties("Date").getValidator();
            dateVal.setMax(modelProvider.getHorodate());
        }
    }
}
