/*
 * Holds the attachment lists. With inline=true, each entry appears directly as a repeated
 * PieceJointePresente or PieceJointeAAjouter element, with no wrapping element. Both lists start
 * empty, and both are optional for validation.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.models.Model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;

@Order(elements={ "PieceJointePresente", "PieceJointeAAjouter" })
public class PiecesJointesType extends Model {
	
	 /*
	  * FIELDS
	  */
	@ListValidation(required = false)
	@ElementList(inline=true, required = false, entry="PieceJointePresente")
	private List<PieceJointeType> PieceJointePresente = new ArrayList<PieceJointeType>();

    @ListValidation(required = false)
	@ElementList(inline=true, required = false, entry="PieceJointeAAjouter")
	private List<PieceJointeAAjouterType> PieceJointeAAjouter = new ArrayList<PieceJointeAAjouterType>();

}
