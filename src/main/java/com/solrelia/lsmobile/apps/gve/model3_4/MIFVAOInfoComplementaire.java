package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.Decimal;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha500;
import com.solrelia.lsmobile.apps.gve.validators.Alpha60;
import com.solrelia.lsmobile.apps.gve.validators.EnumMotifSaisine;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(
	elements= {
		"Version",
		"ReferenceMIF",
		"DateSaisine",
		"MotifSaisine",
		"CasA",
		"CommentaireSaisine",
	}
)
public class MIFVAOInfoComplementaire extends Model {
	// The version defaults to "4.3" and must parse as a decimal.
	@StringValidation(parser=Decimal.class,required=true)@Element(required = false)
	private String Version = "4.3";
	@StringValidation(parser=Alpha60.class,required=true)@Element(required = false)
	private String ReferenceMIF;
	@StringValidation(parser=DateTimeVal.class,required=true)@Element(required = false)
	private String DateSaisine;
	@StringValidation(parser=EnumMotifSaisine.class,required=true)@Element(required = false)
	private String MotifSaisine;
	@BooleanValidation(required=true)@Element(required = false)
	private Boolean CasA;
	@StringValidation(parser=Alpha500.class,required=true)@Element(required = false)
	private String CommentaireSaisine;

	// mid, resume, saisine, status and resumeSaisine carry validation annotations but no XML
	// annotation, so they take part in form validation without being written as elements.
	@StringValidation
	private String mid;
	@StringValidation
	private String resume;
	@BooleanValidation
	private Boolean saisine = false;
	// Initializers run in declaration order, so status copies saisine's false once at
	// construction; later changes to saisine do not reach it.
	@BooleanValidation
	private Boolean status = saisine;
	/**
	 * Attributs de schema xml 
	 */
	@Attribute(required = false)
	public String noNamespaceSchemaLocation;
	@StringValidation
	private String resumeSaisine;
	@Override
	public void coherence() {
		// Returns at once when the complementary-info provider is missing; otherwise no rule is
		// applied either.
		if(GVeInfosComplementairesProvider.isInstantiated()==false) return;
	}

}
