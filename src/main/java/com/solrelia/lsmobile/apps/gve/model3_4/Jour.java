/*
 * Day value holding one required two-digit numeric string, written as the XML attribute valeur.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Num2;

import org.simpleframework.xml.Attribute;

public class Jour extends Model {
	@StringValidation(parser=Num2.class,required=true)@Attribute(required = false)
	String valeur;
}
