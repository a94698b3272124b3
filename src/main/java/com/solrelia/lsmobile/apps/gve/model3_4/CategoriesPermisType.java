/*
 * Carries a single licence category value, checked by the EnumCategoriePermis parser; the field is
 * public and its validation annotation sets no required flag, so the annotation's default applies.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.EnumCategoriePermis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements= {"CategoriePermis"})
public class CategoriesPermisType extends Model {

    @StringValidation(parser=EnumCategoriePermis.class)
    @Element(name="CategoriePermis", required=false)
    public String CategoriePermis;

}
