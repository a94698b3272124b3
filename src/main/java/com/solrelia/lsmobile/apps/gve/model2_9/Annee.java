/*
 * Holds a year as a required valeur attribute checked by Num4strict, with a required nested Mois
 * element, and Simple XML accepts both missing when reading.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Num4strict;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Annee extends Model
{
    @ModelValidation(required = true)
    @Element(required = false)
    Mois Mois;

    @StringValidation(parser = Num4strict.class, required = true)
    @Attribute(required = false)
    String valeur;



}
