/*
 * Payment record for a report: reference, amount, payment means and type, timestamp and receipt
 * number, all required by form validation but optional when loading XML. A card-payment block may
 * be attached, and the schema location is carried as an XML attribute.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.Decimal;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;
import com.solrelia.lsmobile.apps.gve.validators.Alpha60;
import com.solrelia.lsmobile.apps.gve.validators.Decimal4_2;
import com.solrelia.lsmobile.apps.gve.validators.EnumMoyenReglement;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MIFVAOInfoPaiement extends Model {
	/**
	 * The version defaults to "4.3" and must parse as a decimal.
	 */
	@StringValidation(parser=Decimal.class,required=true)@Element(required = false)
	private String Version = "4.3";
	@StringValidation(parser=Alpha60.class,required=true)@Element(required = false)
	private String ReferenceMIF;
	/**
	 * The amount is kept as a string and checked by the Decimal4_2 parser rather than stored as a
	 * number.
	 */
	@StringValidation(parser=Decimal4_2.class,required=true)@Element(required = false)
	private String Montant;
	@StringValidation(parser=EnumMoyenReglement.class,required=true)@Element(required = false)
	private String MoyenReglement;
	@StringValidation(parser=Alpha20.class,required=true)@Element(required = false)
	private String TypeReglement;
	@StringValidation(parser=DateTimeVal.class,required=true)@Element(required = false)
	private String DateHeureReglement;
	@StringValidation(parser=Alpha20.class,required=true)@Element(required = false)
	private String NumeroQuittance;
	/**
	 * The card-payment details are optional for both validation and XML loading.
	 */
	@ModelValidation(required=false)@Element(required = false)
	private PaiementCBType PaiementCB;

	/**
	 * Attributs de schema xml 
	 */
	@Attribute(required = false)
	public String noNamespaceSchemaLocation;
}
