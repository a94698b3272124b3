/*
 * Describes an extra place detail for an infraction: a designation, a road type and a road name.
 * Its coherence pass makes the road name depend on whether a designation was entered.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.EnumComplement;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Designation","NatureVoie","LibelleVoie"})
public class ComplementLieuInfractionType extends Model {

    @StringValidation(required=false, parser= Alpha25.class)
    @Element(name="Designation", required=false)
    String Designation;

    @StringValidation(required=false, parser=EnumComplement.class)
    @Element(name="NatureVoie", required=false)
    String NatureVoie;

    @StringValidation(required=false, parser=Alpha40.class)
    @Element(name="LibelleVoie", required=false)
    String LibelleVoie;

    @Override
    public void coherence() {
        // A null or empty designation counts as unspecified. For example, Designation = "" leaves
        // LibelleVoie disabled and optional, while "A" enables it and makes it required.
        // NatureVoie is never toggled here.
        boolean specified = Designation != null && !Designation.isEmpty();
        getProperties("LibelleVoie").setIsEnabled(specified);
        getProperties("LibelleVoie").setIsRequired(specified);
    }
}
