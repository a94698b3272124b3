/*
 * Describes an attachment already present: its Nature, FileName and SHA256 are read as XML
 * attributes and validated. The file content sits in bytes, which carries no XML annotation.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.Alpha;
import com.solrelia.lsmobile.apps.gve.validators.Alpha25;
import com.solrelia.lsmobile.apps.gve.validators.Alpha60;

import org.simpleframework.xml.Attribute;

public class PieceJointeType extends Model {
	
	 /*
	  * FIELDS
	  */
	@StringValidation(required = true, parser = Alpha25.class)
	@Attribute(required = false)
	private String Nature;
	
	@StringValidation(required = true, parser = Alpha60.class)
	@Attribute(required = false)
	private String FileName;
	
	@StringValidation(required = true, parser = Alpha.class)
	@Attribute(required = false)
	private String SHA256;
	
	/**
	 * Champ stockant le contenu du fichier
	 */
	public byte[] bytes;
}
