/*
 * Wraps a parking infraction with optional InfosRPS details, and overrides canBeSimplifed to
 * always return false.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={ "InfosRPS" })
public class StationnementTypeInfraction extends Model {

	 /*
	  * FIELDS
	  */
	@ModelValidation(required = false)
	@Element(required = false)
	InfosRPSType InfosRPS;
	
	/*
	 * METHODS
	 */
	@Override
	protected boolean canBeSimplifed() {
		return false;
	}
}
