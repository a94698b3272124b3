/*
 * A year element whose value is the XML attribute valeur, checked by Num4strict, and which nests a
 * Mois element. Both are required for form validation but optional when reading XML.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Num4strict;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Annee extends Model {
    @Element(name="Mois", required = false)
    @ModelValidation(required = true)
    Mois Mois;

    @Attribute(required = false)
    @StringValidation(parser = Num4strict.class, required = true)
    String valeur;
}
