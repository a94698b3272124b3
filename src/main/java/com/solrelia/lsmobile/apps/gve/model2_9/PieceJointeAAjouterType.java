/*
 * Describes an attachment still to be added, identified only by its Nature attribute, which is
 * required and checked by Alpha25.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;

import org.simpleframework.xml.Attribute;

public class PieceJointeAAjouterType extends Model {
	
	 /*
	  * FIELDS
	  */
	@StringValidation(required = true, parser = Alpha25.class)
	@Attribute(required = false)
	private String Nature;
	

}
