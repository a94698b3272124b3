/*
 * Month node: a Num2-checked valeur attribute and a nested Jour element. Form validation requires
 * both, though XML reading tolerates their absence.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Num2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Mois extends Model
{
    @StringValidation(parser=Num2.class, required = true)
    @Attribute(required = false)
    String valeur;

    @ModelValidation(required = true)
    @Element(required = false)
    Jour Jour;
}
