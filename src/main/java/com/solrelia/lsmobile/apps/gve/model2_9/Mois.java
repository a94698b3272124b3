/*
 * Represents a month node: a two-digit value read from an XML attribute and a nested Jour element,
 * both required by validation but optional when reading XML.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Num2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Mois extends Model {

	/*
	 * FIELDS
	 */
	@StringValidation(required = true, parser = Num2.class)
	@Attribute(required = false)
	String valeur;

	@ModelValidation(required = true)
	@Element(required = false)
	Jour Jour;
	
}
